/*
 * Builds the screen that shows the service's user registration agreement. createView sets up
 * display values, wraps one text view in a linear layout with margins, fills the text view with
 * the agreement written as HTML, and returns the layout. The base class supplies the display
 * setup, the spacing values and the sp text sizing, and initDisplayMetrics is called before any
 * spacing or size call. The text view is also kept in a field once the view is built.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserAgreementPage extends BaseLayout {
    /**
     * Null until createView runs. After that it refers to the text view holding the agreement, and
     * each later createView call replaces it with the new one.
     */
    private TextView contentView = null;

    /**
     * Builds a fresh view tree on each call, and every view created here belongs to the context
     * passed in.
     */
    public View createView(Context context) {
        initDisplayMetrics(context);

        // Left at the default horizontal orientation. With its single MATCH_PARENT child that
        // makes no difference, but a second child added here would sit beside the text rather than
        // below it.
        final LinearLayout content = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins sit on the returned container, so they space the whole agreement block from
        // the edges of whatever parent it is added to: a larger gap at the top and a smaller one
        // on each side.
        layoutParams.topMargin = getSpacing();
        layoutParams.leftMargin = layoutParams.rightMargin = getSmallSpacing();
        content.setLayoutParams(layoutParams);

        TextView resultView = new TextView(context);
        resultView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // LEFT rather than START keeps the text pinned to the left edge even in right-to-left
        // layouts.
        resultView.setGravity(Gravity.LEFT | Gravity.TOP);
        // ARGB value with full alpha, giving an opaque dark gray.
        resultView.setTextColor(0xFF3B3B3B);
        setTextSizeSp(resultView, 12);
        content.addView(resultView);

        contentView = resultView;

        // The agreement is one string built only from literals, so Java joins it at compile time.
        // Html.fromHtml turns the h1 and h2 tags into enlarged bold headings and each br into a
        // line break. Breaks must be written as br because plain newlines inside HTML collapse
        // into spaces. New clauses should follow the same pattern of a numbered lead and a
        // trailing br.
        resultView.setText(Html.fromHtml("<h1>星河软件平台服务方用户注册协议</h1>" +
                "请务必认真阅读和理解本《用户服务协议》（以下简称《协议》）中规定的所有权利和限制。除非您接受本《协议》条款，否则您无权注册、登录或使用本协议所涉及的相关服务。您一旦注册、登录、使用或以任何方式使用本《协议》所涉及的相关服务的行为将视为对本《协议》的接受，即表示您同意接受本《协议》各项条款的约束。如果您不同意本《协议》中的条款，请不要注册、登录或使用本《协议》相关服务。 " +
                "本《协议》是用户与星河软件平台服务方(简称”星河平台”)之间的法律协议。<br>" +
                "<h2>1. 服务内容</h2>" +
                "1.1 您一旦注册成功成为用户，您将得到一个密码和账号，您需要对自己在账户中的所有活动和事件负全责。如果由于您的过失导致您的账号和密码脱离您的控制，则由此导致的针对您、星河平台或任何第三方造成的损害，您将承担全部责任。<br>" +
                "1.3 用户应输入账号和密码登录星河平台账户。为了给您提供更便捷的登录服务，如果您使用手机通过星河平台账户已登录了一款星河平台应用软件时，可直接一键登录本机其他星河平台" +
                " 应用软件。<br>" +
                "1.4 用户理解并接受，星河平台仅提供相关的网络服务，除此之外与相关网络服务有关的设备（如个人电脑、手机、及其他与接入互联网或移动互联网有关的装置）及所需的费用" +
                "（如为接入互联网而支付的电话费及上网费、为使用移动网而支付的手机费）均应由用户自行负担。<br>" +
                "<h2>2. 用户使用规则</h2>" +
                "2.1 用户在申请使用星河平台网站网络服务时，必须向星河平台提供准确的个人资料，如个人资料有任何变动，必须及时更新。因用户提供个人资料不准确、不真实而引发的一切后果由用户承担。<br>" +
                "2.2 用户不应将其账号、密码转让、出借或以任何脱离用户控制的形式交由他人使用。如用户发现其账号遭他人非法使用，应立即通知星河平台。因黑客行为或用户的保管疏忽导致账号、密码遭他人非法使用，星河平台不承担任何责任。<br>" +
                "2.3 用户应当为自身注册账户下的一切行为负责，因用户行为而导致的用户自身或其他任何第三方的任何损失或损害，星河平台不承担责任。<br>" +
                "2.4 用户理解并接受星河平台网站提供的服务中可能包括广告，同意在使用网络服务的过程中显示星河平台和第三方供应商、合作伙伴提供的广告。<br>" +
                "2.5 用户在使用星河平台网络服务过程中，必须遵循以下原则：<br>" +
                "2.5.1 遵守中国有关的法律和法规；<br>" +
                "2.5.2 遵守所有与网络服务有关的网络协议、规定和程序；<br>" +
                "2.5.3 不得为任何非法目的而使用网络服务系统；<br>" +
                "2.5.4 不得利用星河平台网络服务系统进行任何可能对互联网或移动网正常运转造成不利影响的行为；<br>" +
                "2.5.5 不得利用星河平台提供的网络服务上传、展示或传播任何虚假的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、庸俗淫秽的或其他任何非法的信息资料；<br>" +
                "2.5.6 不得侵犯星河平台和其他任何第三方的专利权、著作权、商标权、名誉权或其他任何合法权益；<br>" +
                "2.5.7 不得利用星河平台网络服务系统进行任何不利于星河平台的行为；<br>" +
                "2.5.8 如发现任何非法使用用户账号或账号出现安全漏洞的情况，应立即通告星河平台。<br>" +
                "2.6 如用户在使用网络服务时违反任何上述规定，星河平台或其授权的人有权要求用户改正或直接采取一切必要的措施（包括但不限于更改或删除用户收藏的内容等、暂停或终止用户使用网络服务的权利）以减轻用户不当行为造成的影响。<br>" +
                "2.7用户在使用星河平台星河币交易过程中,必须遵循以下原则:<br>" +
                "2.7.1 星河平台推出的星河币与人民币的兑换比例为1:1,如1元人民币=1星河币，且人民币只能单向兑换星河币；<br>" +
                "2.7.2 星河平台根据产品规则以及商务活动赠送的星河币，不能在不同用户间进行转赠,如用户采用非法手段获取星河币,则星河平台有权进行收回；<br>" +
                "2.7.3 星河币的交易范围视星河平台的业务范围情况来界定；<br>" +
                "2.7.4因个人原因泄露帐户信息导致星河币损失的，星河平台概不负责。<br>" +
                "<h2>3. 服务变更、中断或终止</h2>" +
                "3.1 鉴于网络服务的特殊性，用户同意星河平台有权根据业务发展情况随时变更、中断或终止部分或全部的网络服务而无需通知用户，也无需对任何用户或任何第三方承担任何责任；<br>" +
                "3.2 用户理解，星河平台需要定期或不定期地对提供网络服务的平台（如互联网网站、移动网络等）或相关的设备进行检修或者维护，如因此类情况而造成网络服务在合理时间内的中断，星河平台无需为此承担任何责任，但星河平台应尽可能事先进行通告。<br>" +
                "3.3 如发生下列任何一种情形，星河平台有权随时中断或终止向用户提供本《协议》项下的网络服务（包括收费网络服务）而无需对用户或任何第三方承担任何责任：<br>" +
                "3.3.1 用户提供的个人资料不真实；<br>" +
                "3.3.2 用户违反本《协议》中规定的使用规则。<br>" +
                "<h2>4. 知识产权</h2>" +
                "4.1 星河平台提供的网络服务中包含的任何文本、图片、图形、音频和/或视频资料均受版权、商标和/或其它财产所有权法律的保护，未经相关权利人同意，上述资料均不得用于任何商业目的。<br>" +
                "4.2 星河平台为提供网络服务而使用的任何软件（包括但不限于软件中所含的任何图像、照片、动画、录像、录音、音乐、文字和附加程序、随附的帮助材料）的一切权利均属于该软件的著作权人，未经该软件的著作权人许可，用户不得对该软件进行反向工程（reverse engineer）、反向编译（decompile）或反汇编（disassemble）。<br>" +
                "<h2>5. 隐私保护</h2>" +
                "5.1 保护用户隐私是星河平台的一项基本政策，星河平台保证不对外公开或向第三方提供单个用户的注册资料及用户在使用网络服务时存储在星河平台的非公开内容，但下列情况除外：<br>" +
                "5.1.1 事先获得用户的明确授权；<br>" +
                "5.1.2 根据有关的法律法规要求；<br>" +
                "5.1.3 按照相关政府主管部门的要求；<br>" +
                "5.1.4 为维护社会公众的利益；<br>" +
                "5.1.5 为维护星河平台的合法权益。<br>" +
                "5.2 星河平台可能会与第三方合作向用户提供相关的网络服务，在此情况下，如该第三方同意承担与星河平台同等的保护用户隐私的责任，则星河平台有权将用户的注册资料等提供给该第三方。<br>" +
                "5.3 在不透露单个用户隐私资料的前提下，星河平台有权对整个用户数据库进行分析并对用户数据库进行商业上的利用。<br>" +
                "5.4 星河平台制定了以下四项隐私权保护原则，指导我们如何来处理产品中涉及到用户隐私权和用户信息等方面的问题：<br>" +
                "（1） 利用我们收集的信息为用户提供有价值的产品和服务。<br>" +
                "（2） 开发符合隐私权标准和隐私权惯例的产品。<br>" +
                "（3） 将个人信息的收集透明化，并由权威第三方监督。<br>" +
                "（4） 尽最大的努力保护我们掌握的信息。<br>" +
                "<h2>6. 免责声明</h2>" +
                "6.1 星河平台不担保网络服务一定能满足用户的要求，也不担保网络服务不会中断，对网络服务的及时性、安全性、准确性也都不作担保。<br>" +
                "6.2 星河平台不保证为向用户提供便利而设置的外部链接的准确性和完整性，同时，对于该等外部链接指向的不由星河平台实际控制的任何网页上的内容，星河平台不承担任何责任。<br>" +
                "6.3 对于因电信系统或互联网网络故障、计算机故障或病毒、信息损坏或丢失、计算机系统问题或其它任何不可抗力原因而产生损失，星河平台不承担任何责任，但将尽力减少因此而给用户造成的损失和影响。<br>" +
                "<h2>7. 法律及争议解决</h2>" +
                "7.1 本协议适用中华人民共和国法律。<br>" +
                "7.2 因本协议引起的或与本协议有关的任何争议，各方应友好协商解决；协商不成的，任何一方均可将有关争议提交至星河平台所属公司的住所地法院诉讼处理；仲裁裁决是终局的，对各方均有约束力。<br>" +
                "<h2>8. 其他条款</h2>" +
                "8.1 如果本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，或违反任何适用的法律，则该条款被视为删除，但本协议的其余条款仍应有效并且有约束力。<br>" +
                "8.2 星河平台有权随时根据有关法律、法规的变化以及公司经营状况和经营策略的调整等修改本协议，而无需另行单独通知用户。当发生有关争议时，以最新的协议文本为准。如果不同意星河平台对本协议相关条款所做的修改，用户有权停止使用网络服务。如果用户继续使用网络服务，则视为用户接受星河平台对本协议相关条款所做的修改。<br>" +
                "8.3 星河平台在法律允许最大范围对本协议拥有解释权与修改权。<br>"));
        // The container is returned rather than the text view, so the caller gets the margins
        // along with the text.
        return content;
    }

}
