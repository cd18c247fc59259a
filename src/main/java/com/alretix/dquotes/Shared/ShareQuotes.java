/*
 * Shows one quote on a card in its own colours and offers a button that shares it as plain text.
 * The quote must arrive as the Serializable extra "data"; without it, getSerializableExtra returns
 * null and the first getter call throws.
 */
package com.alretix.dquotes.Shared;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.alretix.dquotes.AllQuotes.Quotes_GetSet;
import com.alretix.dquotes.R;

public class ShareQuotes extends AppCompatActivity {

    Quotes_GetSet item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        item = (Quotes_GetSet) getIntent().getSerializableExtra("data");
        TextView quote_txt = findViewById(R.id.quote_txt), author_txt = findViewById(R.id.author_txt);
        quote_txt.setText(item.getText());
        // Color.parseColor accepts strings such as "#1E88E5" and throws IllegalArgumentException
        // for anything it cannot read, so both colour fields must hold valid colours.
        quote_txt.setTextColor(Color.parseColor(item.getText_color()));
        author_txt.setText(item.getAuthor());
        author_txt.setTextColor(Color.parseColor(item.getText_color()));
        ((CardView) findViewById(R.id.main_layout)).setCardBackgroundColor(Color.parseColor(item.getBackground_color()));

        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is the quote, a newline, then "- " and the author, for example
                // "Life is what you make it.\n- Grandma Moses".
                intent.putExtra(Intent.EXTRA_TEXT, item.getText() + "\n- " + item.getAuthor());
                // createChooser wraps the send intent in EXTRA_INTENT and always asks which app to
                // use.
                startActivity(Intent.createChooser(intent, "Share quote"));
            }
        });
    }
}
