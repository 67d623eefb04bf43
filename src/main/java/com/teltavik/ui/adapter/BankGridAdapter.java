package com.teltavik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The supported banks, one name a cell, from the JSON array the card server sends.
 */
public class BankGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> banks = new ArrayList<String>();

    public BankGridAdapter(Context context, String banksJson) {
        this.context = context;
        try {
            JSONArray array = new JSONArray(banksJson);
            for (int i = 0; i < array.length(); i++) {
                Object bank = array.get(i);
                banks.add(bank instanceof org.json.JSONObject ? ((org.json.JSONObject) bank).optString("name") : String.valueOf(bank));
            }
        } catch (Exception e) {
            // no banks to show
        }
    }

    public int getCount() {
        return banks.size();
    }

    public Object getItem(int position) {
        return banks.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setText(banks.get(position));
        return cell;
    }
}
