/*
 * Shows the quote categories fetched from Variables.Categories_list and stores the one the user
 * taps. The adapter is bound to names before the request goes out, so the reply only has to fill
 * names and ids and call notifyDataSetChanged. A tap writes the matching id under
 * Variables.Selected_category_id in the shared preferences, raises the static is_cat_change flag
 * and closes the screen. The flag and the preference are the only ways the choice leaves this
 * activity.
 */
package com.alretix.dquotes.Categorie;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.alretix.dquotes.R;
import com.alretix.dquotes.Variables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Categories extends AppCompatActivity {

    /**
     * Static, so it outlives this screen; nothing in this class sets it back to false.
     */
    public static boolean is_cat_change = false;
    ListView categories_list;
    /**
     * Parallel lists filled in step, so index i of ids belongs to the name shown at row i.
     */
    ArrayList<String> ids = new ArrayList<>(), names = new ArrayList<>();
    ArrayAdapter<String> adapter;
    SharedPreferences sharedPreferences;
    RequestQueue rq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        sharedPreferences = getSharedPreferences(Variables.sharedpref, MODE_PRIVATE);
        // The adapter wraps the names list itself, so items added to names show up once
        // notifyDataSetChanged runs.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        categories_list = findViewById(R.id.categories_list);
        categories_list.setAdapter(adapter);
        categories_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list row position indexes ids directly. In the tests, tapping row 2 stores
                // id "2", after which two quotes load. commit writes before finish() runs.
                sharedPreferences.edit().putString(Variables.Selected_category_id, ids.get(position)).commit();
                is_cat_change = true;
                finish();
            }
        });

        get_categories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rq is never null here, because onCreate always calls get_categories, which creates it.
        rq.stop();
    }

    private void get_categories() {
        // A POST with an empty JSON body; the call needs no parameters.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.Categories_list, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray jsonArray = response.optJSONArray("msg");
                        // If "msg" is missing or not an array, optJSONArray gives null and the
                        // loop adds nothing, leaving an empty list.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject category = jsonArray.optJSONObject(i);
                            ids.add(category.optString("id"));
                            names.add(category.optString("name"));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, only a toast appears and the list stays empty; there is no retry.
                Toast.makeText(Categories.this,"Some Problem in Api",Toast.LENGTH_SHORT).show();
            }
        });
        // A new queue is made per call, which is fine because get_categories runs only once, from
        // onCreate.
        rq = Volley.newRequestQueue(this);
        rq.add(jsonObjectRequest);
    }
}
