/*
 * Lets the user pick a province from a local list and returns it to the calling screen as an
 * activity result. onCreate builds the views in initView and then loads and sorts the provinces in
 * initData. The text watcher and index bar wired in initView read lists that initData creates, so
 * that order must hold. Typing filters the provinces into a second list laid over the full one,
 * and touching a letter on the index bar scrolls the full list and pops up that letter. A click on
 * a row in either list puts the chosen City under "province" with result code 110 and finishes.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.db.CityTableDao;
import com.cyvotia.android.adapter.CityModelAdapter;
import com.cyvotia.android.model.City;
import com.cyvotia.android.widge.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;

public class SearchProvinceActivity extends BaseActivity
{
    private static final String TAG = "SearchProvinceActivity";
    private ListView schoolList;
    private ListView searchResultList;
    private TextView currentWordView;
    private QuickIndexBar indexBar;
    private ImageView clearView;
    private EditText searchEditText;

    /**
     * True from the moment the letter popup starts growing until the delayed hide runs, so
     * repeated touches do not restart the grow animation.
     */
    private boolean isAnimating = false;
    /**
     * Created with the activity on the main thread, so the delayed hide posted in
     * showCurrentLetter runs on that thread too.
     */
    private Handler handler = new Handler();
    private Context context;

    private ArrayList<City> provinces;

    private RelativeLayout titleRoot;
    private RelativeLayout listLayout;
    private RelativeLayout searchListLayout;
    private RelativeLayout searchLayout;
    private TextView smallSearchView;

    /**
     * Holds the current search matches. It is cleared and refilled in place on each text change,
     * and the same object backs filteredAdapter, so it must never be replaced by a new list.
     */
    private ArrayList<City> filteredProvinces;
    private CityModelAdapter filteredAdapter;

    /**
     * Stays true unless the launching intent carries "isShowSearch" set to false, which hides the
     * search bar.
     */
    private boolean showSearch = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        initView();
        initData();
    }

    @Override
    public void initView()
    {
        setTitleText("学校所在地");
        setLeftClickListener();
        if (getIntent().hasExtra("isShowSearch"))
        {
            showSearch = getIntent().getBooleanExtra("isShowSearch", true);
        }

        titleRoot = (RelativeLayout) findViewById(R.id.rl_title_root);
        listLayout = (RelativeLayout) findViewById(R.id.rl_list);
        searchListLayout = (RelativeLayout) findViewById(R.id.rl_search_list);
        searchListLayout.setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.relativeLayout_search);
        searchLayout.setOnClickListener(this);
        if (!showSearch)
        {
            searchLayout.setVisibility(View.GONE);
        }

        smallSearchView = (TextView) findViewById(R.id.tv_small_search);
        searchEditText = (EditText) findViewById(R.id.editText_search);
        // The watcher uses clearView and searchResultList, assigned further down, and
        // filteredProvinces and filteredAdapter, assigned in initData. This works only because the
        // text cannot change before onCreate has run both methods.
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.length() > 0)
                {
                    clearView.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.GONE);
                }

                // A province matches if its name contains the text as typed, or if its sort key
                // contains the upper-cased text; "gd" is tested as "GD". With empty text,
                // contains("") is true for every entry, so all provinces are copied, but the
                // result list is hidden.
                filteredProvinces.clear();
                for (City cityModel : provinces)
                {
                    if (cityModel.getName().contains(s.toString()) || cityModel.getSortKey().contains(s.toString().toUpperCase()))
                    {
                        filteredProvinces.add(cityModel);
                    }
                }
                // filteredAdapter was built on this same list, so a change notice is enough to
                // redraw it.
                filteredAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        clearView = (ImageView) findViewById(R.id.imageView_clear);
        clearView.setOnClickListener(this);

        indexBar = (QuickIndexBar) findViewById(R.id.quickIndexBar);
        schoolList = (ListView) findViewById(R.id.listView_school);
        searchResultList = (ListView) findViewById(R.id.listView_search);
        currentWordView = (TextView) findViewById(R.id.textView_current_word);

        indexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterListener()
        {
            @Override
            public void onTouchLetter(String letter)
            {
                // Scans in sorted order and selects the first province whose sort key starts with
                // the touched letter. If none does, the list stays where it is, but the letter is
                // still shown.
                for (int i = 0; i < provinces.size(); i++)
                {
                    if (letter.equals(provinces.get(i).getSortKey().charAt(0) + ""))
                    {
                        schoolList.setSelection(i);
                        break;
                    }
                }
                showCurrentLetter(letter);
            }
        });

        // Zero scale keeps the popup invisible until showCurrentLetter grows it.
        currentWordView.setScaleX(0);
        currentWordView.setScaleY(0);
    }


    @Override
    public void initData()
    {
        filteredProvinces = new ArrayList<City>();

        CityTableDao cityTableDao = new CityTableDao(context);
        // The provinces are sorted once, using City's own ordering. Row positions in the full list
        // and the index bar's scan both refer to this order.
        provinces = (ArrayList<City>) cityTableDao.listProvinces();
        Collections.sort(provinces);

        schoolList.setAdapter(new CityModelAdapter(this, provinces));
        schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                City selectedProvince = provinces.get(position);
                Intent intent = new Intent(SearchProvinceActivity.this, SearchSchoolActivity.class);
                intent.putExtra("province", selectedProvince);
                setResult(110, intent);
                finish();
            }
        });

        filteredAdapter = new CityModelAdapter(this, filteredProvinces);
        searchResultList.setAdapter(filteredAdapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions in the result list index filteredProvinces, not provinces.
                City selectedProvince = filteredProvinces.get(position);
                Intent intent = new Intent();
                intent.putExtra("province", selectedProvince);
                setResult(110, intent);
                finish();
            }
        });
    }

    /**
     * Shows the touched letter and keeps the popup up while touches keep coming. Each call cancels
     * the pending hide and posts a new one 1500 ms away. Touches 1 s apart keep the popup open,
     * and it shrinks over 450 ms once 1.5 s pass with no touch.
     */
    protected void showCurrentLetter(String letter)
    {
        currentWordView.setText(letter);
        if (!isAnimating)
        {
            isAnimating = true;

            // Both scales grow over 450 ms with an overshoot, so the letter pops slightly past
            // full size before it settles.
            currentWordView.animate().scaleX(1).setInterpolator(new OvershootInterpolator()).setDuration(450).start();

            currentWordView.animate().scaleY(1).setInterpolator(new OvershootInterpolator()).setDuration(450).start();
        }
        // Passing null drops every pending callback on this handler, and the only thing posted to
        // it is the previous hide.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                currentWordView.animate().scaleX(0).setDuration(450).start();

                currentWordView.animate().scaleY(0).setDuration(450).start();

                isAnimating = false;
            }
        }, 1500);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_left:
                finish();
                break;

            // Enters search mode: hides the title bar, shows the overlay with the edit box, makes
            // the box focusable so requestFocus can succeed, and toggles the soft keyboard.
            case R.id.relativeLayout_search:
                titleRoot.setVisibility(View.GONE);
                searchListLayout.setVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.VISIBLE);
                smallSearchView.setVisibility(View.GONE);
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();

                InputMethodManager m = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // A click on the overlay layout leaves search mode and restores the title bar. The
            // typed text and its matches are kept.
            case R.id.rl_search_list:
                titleRoot.setVisibility(View.VISIBLE);
                searchListLayout.setVisibility(View.GONE);
                smallSearchView.setVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.GONE);
                break;
            case R.id.imageView_clear:
                // Emptying the text runs the watcher, which also hides the result list.
                searchEditText.setText("");
                clearView.setVisibility(View.GONE);
            default:
                break;
        }
    }
}
