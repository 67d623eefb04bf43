package com.teltavik.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** A plain game screen: the Activity a game would hand to the SDK. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("game");
        setContentView(view);
    }
}
