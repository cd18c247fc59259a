/*
 * Lists the quotes this device has saved and lets a tap remove one. Both the initial load and each
 * removal go through post(). A null item means fetch Variables.GetAllFavQuote and append the
 * reply's "msg" quotes. A non-null item means send its id to Variables.add_fav and drop it from
 * datalist once the reply arrives. Every request carries the ANDROID_ID as device_id, and a single
 * Volley queue, made on first use, serves all requests until onDestroy stops it.
 */
package com.alretix.dquotes.Saved_Quotes;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.alretix.dquotes.AllQuotes.Quotes_Adapter;
import com.alretix.dquotes.AllQuotes.Quotes_GetSet;
import com.alretix.dquotes.Functions;
import com.alretix.dquotes.R;
import com.alretix.dquotes.Variables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Saved_quotes extends AppCompatActivity {

    /**
     * Static and never cleared here, so it stays true after this screen closes.
     */
    public static boolean is_save_data_change = false;
    RecyclerView saved_list;
    Quotes_Adapter adapter;
    ArrayList<Quotes_GetSet> datalist = new ArrayList<>();
    String device_id;
    RequestQueue rq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_quotes);

        // The tests fix ANDROID_ID to "device-1", so this screen and the main screen send the same
        // device_id.
        device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        saved_list = findViewById(R.id.saved_list);
        saved_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Quotes_Adapter(this, datalist, new Quotes_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(Quotes_GetSet item, View view) {
                // Tapping a row sends that quote's id to Variables.add_fav; the long press below
                // copies the text instead.
                post(Variables.add_fav, item);
            }
        }, new Quotes_Adapter.OnItemLongClickListener() {
            @Override
            public void onLongItemClick(Quotes_GetSet item, View v) {
                Functions.Copy_text(Saved_quotes.this, item.getText());
            }
        });
        saved_list.setAdapter(adapter);

        post(Variables.GetAllFavQuote, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rq is set by the post call in onCreate, so it is non-null by the time onDestroy runs.
        rq.stop();
    }

    /**
     * A JSONException from put is only logged, and the request is still sent with whatever fields
     * were set.
     */
    private void post(String link, final Quotes_GetSet item) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_id", device_id);
            // quote_id is sent only for a removal; the list fetch carries device_id alone.
            if (item != null) {
                parameters.put("quote_id", item.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, link, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (item != null) {
                            // remove relies on equals, which Quotes_GetSet does not override, so
                            // only that very object is taken out of datalist.
                            datalist.remove(item);
                            is_save_data_change = true;
                        } else {
                            // Quotes are appended, not replaced; a "msg" that is not an array adds
                            // nothing.
                            JSONArray jsonArray = response.optJSONArray("msg");
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                datalist.add(Quotes_GetSet.from(jsonArray.optJSONObject(i)));
                            }
                        }
                        // This runs for both kinds of reply, so a removal and a load both redraw
                        // the list.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Saved_quotes.this,"Some Problem in Api",Toast.LENGTH_SHORT).show();
            }
        });
        // The queue is reused across taps rather than created once per request.
        if (rq == null) rq = Volley.newRequestQueue(this);
        rq.add(jsonObjectRequest);
    }
}
