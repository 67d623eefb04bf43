/*
 * Builds a two-section help page on top of an Activity: a side list chooses between a WebView
 * showing help HTML and a feedback form. onCreate wires the views made by HelpLayout and registers
 * the sections. It then loads the cached help HTML, or falls back to defaultHtml while asking the
 * account API for fresh content, and finally selects section 0. selectSection and the list adapter
 * share selectedIndex, which keeps the row highlight and the visible panel in step. Two callbacks
 * handle the server replies: one turns the feedback result into a toast, the other caches and
 * shows fetched help HTML.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends AccountPageActivity {

    /**
     * Created eagerly, but its panel and list getters only return views after createView has run
     * in onCreate.
     */
    private HelpLayout layout = new HelpLayout();

    /**
     * A section's position in this list is also its row position in the ListView. The order of the
     * add calls decides which panel each row shows.
     */
    private List<HelpSection> sections = new ArrayList<HelpSection>();
    /**
     * -1 means no section is active yet, so the first selectSection has nothing to deactivate.
     */
    private int selectedIndex = -1;

    private ListView sectionList;
    private WebView webView;
    private EditText feedbackInput;
    private Button submitButton;

    public HelpActivity(Activity activity) {
        super(activity);
    }

    @Override
    protected void goBack() {
        // Logs event 1001 before the base class handles going back.
        AccountLog.logEvent(getActivity(), 1001, 0);
        super.goBack();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout.createView(getActivity()));
        setTitleText("\u5728\u7ebf\u5e2e\u52a9");

        sectionList = layout.getListView();
        sectionList.setDividerHeight(0);
        // The adapter reads sections live, so it can be attached while the list is still empty.
        // selectSection later calls notifyDataSetChanged to redraw the rows.
        sectionList.setAdapter(sectionAdapter);
        sectionList.setOnItemClickListener(itemClickListener);
        sectionList.setSelector(new ColorDrawable(layout.getHighlightColor()));

        // Each section only toggles one panel's visibility. Both panels start GONE in HelpLayout,
        // so nothing shows in the content area until selectSection(0) runs.
        sections.add(new HelpSection("\u5728\u7ebf\u5e2e\u52a9", new SectionListener() {

            @Override
            public void hide(int index) {
                layout.getWebPanel().setVisibility(View.GONE);
            }

            @Override
            public void show(int index) {
                layout.getWebPanel().setVisibility(View.VISIBLE);
            }
        }));
        sections.add(new HelpSection("\u610f\u89c1\u53cd\u9988", new SectionListener() {

            @Override
            public void hide(int index) {
                layout.getFeedbackPanel().setVisibility(View.GONE);
            }

            @Override
            public void show(int index) {
                layout.getFeedbackPanel().setVisibility(View.VISIBLE);
            }
        }));

        webView = layout.getWebPanel().webView;
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // An empty cached page means no help has been stored yet. defaultHtml is shown now and a
        // query is sent; contentCallback swaps in the fetched page when it arrives.
        String page = getAccountContext().getOnlineHelp();
        if (!AccountStorage.isNotEmpty(page)) {
            page = defaultHtml;
            AccountApi am = getAccountInfo();
            am.queryOnlineHelp(contentCallback);
        }
        // A null base URL and a null history URL are passed, and the page is loaded straight from
        // the string.
        webView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);

        feedbackInput = layout.getFeedbackPanel().input;
        submitButton = layout.getFeedbackPanel().submitButton;
        submitButton.setOnClickListener(new DebouncedClickListener(){

            @Override
            public void onClicked(View v) {
                // Blank input is ignored: there is no progress, no log and no request.
                String s = feedbackInput.getText().toString();
                if (AccountStorage.isNotEmpty(s)) {
                    AccountLog.logEvent(getActivity(), 1002, 0);
                    showProgress("\u53d1\u9001\u4e2d...");
                    // Only the length of the feedback is logged, not its text.
                    LogUtil.logWarning(String.format("----------------------- fb.len: %d", s.length()));
                    AccountApi am = getAccountInfo();
                    am.sendFeedback(s, feedbackCallback);
                }
            }

        });

        // Logs event 1000, then shows the first section, which makes the web panel visible.
        AccountLog.logEvent(getActivity(), 1000, 0);
        selectSection(0);
    }

    /**
     * Ignores the current index and any out-of-range value. Otherwise it hides the old section if
     * one is set, shows the new one and redraws the rows so the highlight moves. Example: from -1,
     * selectSection(0) only shows the web panel; a later selectSection(1) hides it, shows the
     * feedback panel and sets selectedIndex to 1.
     */
    private void selectSection(int index) {
        if (index != selectedIndex) {
            if (index >= 0 && index < sections.size()) {
                if (selectedIndex >= 0 && selectedIndex < sections.size()) {
                    sections.get(selectedIndex).deactivate(selectedIndex);
                }
                selectedIndex = index;
                sections.get(selectedIndex).activate(selectedIndex);
                sectionAdapter.notifyDataSetChanged();
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Tapping the row that is already active does nothing.
            if (position != selectedIndex) {
                selectSection(position);
            }
        }
    };

    /**
     * Builds the rows straight from sections; getItem returns null and getItemId returns 0 for
     * every position.
     */
    private BaseAdapter sectionAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return sections == null ? 0 : sections.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View header, ViewGroup parent) {
            // header is the recycled row. It is reused only when it is a HelpItemView; otherwise a
            // new row is built and returned.
            View result = header;

            if (sections != null && position < sections.size()) {
                HelpLayout.HelpItemView v = null;
                if (header != null && header instanceof HelpLayout.HelpItemView) {
                    v = (HelpLayout.HelpItemView) header;
                } else {
                    result = v = layout.createItemView(getActivity());
                }

                v.titleView.setText(sections.get(position).title);

                // Both branches set the state because a recycled row may still carry the highlight
                // of another position.
                if (position == selectedIndex) {
                    v.setFocused(true);
                } else {
                    v.setFocused(false);
                }
            } else {
                // A position past the end of sections yields no view.
                result = null;
            }

            return result;
        }

    };

    /**
     * Runs when sendFeedback answers. It dismisses the progress shown on submit and logs event
     * 1003 with the reply status.
     */
    private AccountCallbacks.MessageCallback feedbackCallback = new AccountCallbacks.MessageCallback() {

        @Override
        public void onResult(int status, String message) {
            dismissProgress();

            AccountLog.logEvent(getActivity(), 1003, status);
            // Status 0 shows a success toast and clears the input. Any other status shows the
            // server message; String.format turns a null message into the text null.
            if (status == 0) {
                Toast.makeText(getActivity(), "\u53d1\u9001\u6210\u529f", Toast.LENGTH_SHORT).show();
                feedbackInput.setText("");
            } else {
                Context context = getActivity();
                Toast.makeText(context, String.format("%s", message), Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * A non-zero status or an empty detail leaves the current page as it is. A usable reply is
     * stored in the account context, so a later onCreate loads it directly and skips the query.
     */
    private AccountCallbacks.StatusDetailCallback contentCallback = new AccountCallbacks.StatusDetailCallback() {

        @Override
        public void onResult(int status, String message, String detail) {
            if (status == 0) {
                if (AccountStorage.isNotEmpty(detail)) {
                    AccountContext context = getAccountContext();
                    context.setOnlineHelp(detail);
                    helpHtml = detail;
                    webView.loadDataWithBaseURL(null, helpHtml, "text/html", "UTF-8", null);
                }
            }
        }

    };

    private String helpHtml = "";
    private String defaultHtml = "<head><style type=\"text/css\">p {text-indent:2em; color: B7B7B7;}</style></head><body><b>Q: \u5982\u4f55\u83b7\u53d6\u6c83\u5e01\uff1f</b><br><p>\u6709\u4e24\u79cd\u65b9\u5f0f\uff1a\u4e00\u662f\u901a\u8fc7\u652f\u4ed8\u5b9d\u3001\u94f6\u884c\u5361\u5145\u503c\u7684\u65b9\u5f0f\u83b7\u53d6\uff0c\u5145\u503c\u540e\u5e73\u53f0\u8fd8\u4f1a\u6839\u636e\u5145\u503c\u989d\u5ea6\u8d60\u9001\u4e00\u5b9a\u989d\u5ea6\u7684\u6c83\u5e01\uff1b\u4e8c\u662f\u8bdd\u8d39\u6d88\u8d39\u540e\u7cfb\u7edf\u4f1a\u8fdb\u884c\u4e00\u5b9a\u6bd4\u4f8b\u7684\u8d60\u9001\uff0c\u8bdd\u8d39\u6d88\u8d39\u8d60\u9001\u7684\u53ea\u80fd\u5728\u6c83\u5546\u5e97\u81ea\u6709\u6e20\u9053\u6d88\u8d39</p><b>Q: \u6c83\u5e01\u4e0e\u4eba\u6c11\u5e01\u7684\u5173\u7cfb\u662f\u600e\u6837\u7684\uff1f</b><br><p>\u6c83\u5e01\u4e0e\u4eba\u6c11\u5e01\u662f1:1\u7684\u5151\u6362\u5173\u7cfb\uff0c\u5373\u5728\u6c83\u5546\u5e97\u5e73\u53f0\u4f53\u7cfb\u91cc1\u4e2a\u6c83\u5e01\u7684\u6d88\u8d39\u80fd\u529b\u7b49\u4e8e1\u5143\u4eba\u6c11\u5e01\uff0c\u4f46\u6c83\u5e01\u4e0d\u80fd\u518d\u5151\u6362\u6210\u4eba\u6c11\u5e01\u3002</p><b>Q: \u6c83\u5e01\u53ef\u8d2d\u4e70\u54ea\u4e9b\u5546\u54c1\uff1f</b><br><p>\u76ee\u524d\u6c83\u5e01\u8fd8\u53ea\u80fd\u901a\u8fc7\u6c83\u5546\u5e97\u5e73\u53f0\u6216\u8ba1\u8d39SDK\u8d2d\u4e70\u6e38\u620f\u5185\u865a\u62df\u5546\u54c1</p></body>";

    /**
     * The hooks a section uses to show or hide its panel. The index passed is the section's
     * position in sections.
     */
    private interface SectionListener {

        void show(int index);

        void hide(int index);

    }

    /**
     * Pairs a list title with its panel hooks. A null listener makes activate and deactivate do
     * nothing.
     */
    public class HelpSection {

        public String title;
        public SectionListener listener;

        public HelpSection(String title, SectionListener listener) {
            this.title = title;
            this.listener = listener;
        }

        public void activate(int index) {
            if (listener != null) {
                listener.show(index);
            }
        }

        public void deactivate(int index) {
            if (listener != null) {
                listener.hide(index);
            }
        }
    }

}
