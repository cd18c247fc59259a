/*
 * Shows quotes from the server as a horizontal pager with one quote per screen, plus a page
 * counter and a Save/Saved label that follow the quote in view. get_quotes_list posts the device
 * id, and the selected category id when one is stored, and hands the reply to Parse_quotes_list,
 * which refills the datalist the adapter draws from. The scroll listener works out currentPage
 * from the scroll offset, and the save and share buttons act on datalist at that index. The list
 * reloads on pull-to-refresh, on restart when the category flag in Categories is set, and on
 * resume when the flag in Saved_quotes is set. An interstitial ad is shown at most once per loaded
 * list, when the second page is reached.
 */
package com.alretix.dquotes.AllQuotes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.alretix.dquotes.Categorie.Categories;
import com.alretix.dquotes.Functions;
import com.alretix.dquotes.R;
import com.alretix.dquotes.Saved_Quotes.Saved_quotes;
import com.alretix.dquotes.Shared.ShareQuotes;
import com.alretix.dquotes.Variables;
import com.gmail.samehadar.iosdialog.IOSDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quotes_Activity extends AppCompatActivity {


    RecyclerView quotes_list;
    Quotes_Adapter adapter;
    /**
     * This is the same list instance the adapter holds, so it is cleared and refilled in place
     * rather than replaced; a new list object would leave the adapter showing the old one.
     */
    ArrayList<Quotes_GetSet> datalist;
    ImageButton menubtn,saved_quotes;
    SwipeRefreshLayout swiperefresh;
    /**
     * Zero-based index of the page in view; save and share read datalist at this index.
     */
    int currentPage = 0;
    SharedPreferences sharedPreferences;
    String device_id;
    IOSDialog iosDialog;
    TextView page_count_txt,saved_txt;
    LinearLayout quote_menu,save_layout,share_layout;
    private InterstitialAd mInterstitialAd;
    /**
     * Set when the interstitial is shown and cleared by every list parse, which limits the ad to
     * one showing per loaded list.
     */
    boolean is_ad_shown=false;
    /**
     * Created lazily by whichever request runs first and shared by all requests.
     */
    RequestQueue rq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);

        sharedPreferences = getSharedPreferences(Variables.sharedpref, MODE_PRIVATE);
        swiperefresh = findViewById(R.id.swiperefresh);
        device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // A non-cancelable spinner for the save request; only that request's response or error
        // callback dismisses it.
        iosDialog = new IOSDialog.Builder(this)
                .setCancelable(false)
                .setSpinnerClockwise(false)
                .setMessageContentGravity(Gravity.END)
                .build();

        datalist=new ArrayList<>();
        quotes_list = findViewById(R.id.quotes_list);
        // A horizontal layout with a PagerSnapHelper makes each quote settle as a full page, which
        // the offset/width page calculation in onScrolled relies on.
        quotes_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        quotes_list.setHasFixedSize(false);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(quotes_list);
        adapter = new Quotes_Adapter(Quotes_Activity.this, datalist, new Quotes_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(Quotes_GetSet item,View view) {

                switch (view.getId()){
                    case R.id.save_layout:

                        break;

                }
            }
        }, new Quotes_Adapter.OnItemLongClickListener() {
            // A long press copies the quote's text through Functions.Copy_text.
            @Override
            public void onLongItemClick(Quotes_GetSet item, View v) {
                Functions.Copy_text(Quotes_Activity.this,item.text);
            }
        });
        quotes_list.setAdapter(adapter);

        menubtn=findViewById(R.id.menubtn);
        menubtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A category chosen there is picked up by onRestart, which reloads the list.
                startActivity(new Intent(Quotes_Activity.this, Categories.class));
                overridePendingTransition( R.anim.in_from_bottom, R.anim.out_to_top);
            }
        });


        saved_quotes=findViewById(R.id.saved_quotes);
        saved_quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Quotes_Activity.this, Saved_quotes.class));
                overridePendingTransition( R.anim.in_from_bottom, R.anim.out_to_top);
            }
        });

        // A pull-to-refresh requests the whole list again, which re-arms the ad and scrolls back
        // to the first quote.
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        get_quotes_list();
                    }
                }
        );

        quotes_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh would steal horizontal swipes, so disable it while dragging
                if(newState== RecyclerView.SCROLL_STATE_DRAGGING){
                    swiperefresh.setEnabled(false);
                }else{
                    swiperefresh.setEnabled(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with a width of 1080 and an offset of 2160, page_no is 2 and the
                // counter shows "3/N". Integer division floors the value, so an offset of 1500 in
                // mid-swipe still gives page 1.
                int scrollOffset = recyclerView.computeHorizontalScrollOffset();
                int width= recyclerView.getWidth();
                int page_no=scrollOffset / width;
                // The page_no==0 clause refreshes the counter and label on every scroll event on
                // the first page, because currentPage starts at 0 and would never differ there. An
                // empty list is skipped so datalist.get cannot fail.
                if(!datalist.isEmpty() && (page_no!=currentPage || page_no==0)){
                    currentPage=page_no;
                    page_count_txt.setText(currentPage+1+"/"+datalist.size());
                    Quotes_GetSet item=datalist.get(currentPage);
                    if(item.getSaved().equals("1")){
                        saved_txt.setText("Saved");
                    }else{
                        saved_txt.setText("Save");
                    }
                    // Page 1 is the second quote. If the ad has not loaded yet, the flag stays
                    // false and the check runs again on the next scroll event that lands on that
                    // page.
                    if(currentPage==1 && !is_ad_shown)
                    {
                        if (mInterstitialAd.isLoaded())
                        {
                            is_ad_shown=true;
                            mInterstitialAd.show();
                        }
                    }

                }


            }
        });


        page_count_txt=findViewById(R.id.page_count_txt);
        quote_menu=findViewById(R.id.quote_menu);
        save_layout=findViewById(R.id.save_layout);
        share_layout=findViewById(R.id.share_layout);
        saved_txt=findViewById(R.id.saved_txt);

        // Both buttons act on the quote at currentPage, that is, the page the scroll listener last
        // settled on.
        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_fav(datalist.get(currentPage),device_id);
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_quote(datalist.get(currentPage));
            }
        });

        findViewById(R.id.policy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Functions.Open_link(Quotes_Activity.this,Variables.Privacy_policy_url);
            }
        });

        // The first load, which also creates the request queue that onDestroy stops.
        get_quotes_list();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // is_cat_change is a static flag in Categories. Clearing it before the reload makes each
        // change cause exactly one reload.
        if(Categories.is_cat_change)
        {
            Categories.is_cat_change=false;
            get_quotes_list();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no queued request is processed after the activity is
        // gone.
        rq.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so each time the activity comes to the front a new
        // interstitial object is built and a new ad is requested.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.my_Interstitial_Add));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loading again on close keeps an ad ready, but is_ad_shown stays true, so it is not shown
        // again until the next list parse.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

            // A static flag in Saved_quotes, cleared before the reload so that one change causes
            // one refresh.
            if(Saved_quotes.is_save_data_change)
            {
                Saved_quotes.is_save_data_change=false;
                get_quotes_list();
            }

    }


    private void get_quotes_list() {

        // The refresh spinner stays on until Parse_quotes_list or the error listener turns it off.
        swiperefresh.setRefreshing(true);
        JSONObject parameters = new JSONObject();

        try {
            // "0" is the default when no category is stored; in that case category_id is left out
            // of the request body.
            String cat_id=sharedPreferences.getString(Variables.Selected_category_id,"0");
            parameters.put("device_id", device_id);
            if(!cat_id.equals("0")){
                parameters.put("category_id", cat_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if(rq==null) rq = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.quotes_list, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole response object is turned back into a string and passed to
                        // Parse_quotes_list, which parses it again.
                        String respo = response.toString();
                        Log.d("responce",respo);
                        Parse_quotes_list(respo);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swiperefresh.setRefreshing(false);
                Log.d("respo", error.toString());
                Toast.makeText(Quotes_Activity.this,"Some Problem in Api",Toast.LENGTH_SHORT).show();

            }
        });

        // Each attempt has a 30-second timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(jsonObjectRequest);

    }

    /**
     * Expects a top-level object with a "msg" array, and each element becomes one Quotes_GetSet
     * through Quotes_GetSet.from. If "msg" is missing or malformed, control goes to the catch
     * block with the list already cleared, so the pager empties and the menu is hidden.
     */
    public void Parse_quotes_list(String response) {
        datalist.clear();
        // A fresh list re-arms the one-time ad.
        is_ad_shown=false;
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("msg");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject quote = jsonArray.getJSONObject(i);
                datalist.add(Quotes_GetSet.from(quote));
            }

            if(datalist.size()==0){
                quote_menu.setVisibility(View.GONE);
            }else{
                quote_menu.setVisibility(View.VISIBLE);
                // The label for the first quote is set directly here rather than left to the
                // scroll listener.
                saved_txt.setText(datalist.get(0).getSaved().equals("1") ? "Saved" : "Save");
            }

            page_count_txt.setText(currentPage+1+"/"+datalist.size());
            // Jumps back to the first quote so the pager matches the label set above for item 0.
            quotes_list.scrollToPosition(0);
            // Needed because the shared list was changed in place and the adapter gets no other
            // signal.
            adapter.notifyDataSetChanged();
            swiperefresh.setRefreshing(false);
        } catch (JSONException e1) {
            e1.printStackTrace();
            quote_menu.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            swiperefresh.setRefreshing(false);
        }

    }

    /**
     * Posts quote_id and device_id to the add_fav endpoint. The response body is never read; any
     * success flips the local saved flag. Because item is the same object stored in datalist, the
     * flip is visible to the scroll listener's label logic.
     */
    private void add_fav(final Quotes_GetSet item, String device_id) {

        iosDialog.show();
        JSONObject parameters = new JSONObject();

        if(rq==null) rq = Volley.newRequestQueue(this);
        try {
            parameters.put("quote_id", item.getId());
            parameters.put("device_id", device_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.add_fav, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        iosDialog.cancel();
                                // The server toggles the saved state, so mirror it locally
                                if(item.getSaved().equals("1")){
                                    saved_txt.setText("Save");
                                    item.setSaved("0");
                                }else{
                                    saved_txt.setText("Saved");
                                    item.setSaved("1");
                                }
                            datalist.set(currentPage,item);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the saved flag and label stay unchanged.
                iosDialog.cancel();
                Toast.makeText(Quotes_Activity.this,"Some Problem in Api",Toast.LENGTH_SHORT).show();
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(jsonObjectRequest);

    }
    /**
     * The whole quote goes under the extra key "data", which requires Quotes_GetSet to be
     * Serializable or Parcelable for this putExtra overload.
     */
    private void share_quote(Quotes_GetSet item) {
        Intent intent = new Intent(Quotes_Activity.this, ShareQuotes.class);

        intent.putExtra("data",item);
        startActivity(intent);
        overridePendingTransition( R.anim.in_from_bottom, R.anim.out_to_top);
    }
}
