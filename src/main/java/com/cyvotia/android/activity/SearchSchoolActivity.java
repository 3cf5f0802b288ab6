/*
 * Lets the user pick a school within one province and returns the school's name and id to the
 * calling screen. initData reads the City passed under "province", loads that province's schools
 * and sorts them. initView runs first and wires a text watcher and an index bar that read those
 * lists later. Typed text filters the schools into a result list shown over the full list, and the
 * index bar jumps the full list to a letter and shows it in a popup. A choice in either list
 * returns "schoolName" and "schoolId" with result code 100 and closes the screen.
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
import com.cyvotia.android.db.SchoolTableDao;
import com.cyvotia.android.adapter.SchoolModelAdapter;
import com.cyvotia.android.model.City;
import com.cyvotia.android.model.SchoolModel;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.widge.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;

public class SearchSchoolActivity extends BaseActivity
{
    private static final String TAG = "SearchSchoolActivity";
    private ListView schoolList;
    private ListView searchResultList;
    private TextView currentWordView;
    private QuickIndexBar indexBar;
    private ImageView clearView;
    private EditText searchEditText;

    private boolean isAnimating = false;
    private Handler handler = new Handler();
    private Context context;

    private ArrayList<SchoolModel> schools;
    /**
     * The province whose schools are listed; it is taken from the launching intent in initData.
     */
    private City province;

    private RelativeLayout titleRoot;
    private RelativeLayout listLayout;
    private RelativeLayout searchListLayout;
    private RelativeLayout searchLayout;
    private TextView smallSearchView;

    /**
     * Refilled in place on each text change and backing filteredAdapter, so the list object itself
     * must stay the same.
     */
    private ArrayList<SchoolModel> filteredSchools;
    private SchoolModelAdapter filteredAdapter;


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
        setTitleText("学校名称");
        setLeftClickListener();

        titleRoot = (RelativeLayout) findViewById(R.id.rl_title_root);
        listLayout = (RelativeLayout) findViewById(R.id.rl_list);
        searchListLayout = (RelativeLayout) findViewById(R.id.rl_search_list);
        searchListLayout.setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.relativeLayout_search);
        searchLayout.setOnClickListener(this);

        smallSearchView = (TextView) findViewById(R.id.tv_small_search);
        searchEditText = (EditText) findViewById(R.id.editText_search);
        // Text can only change after onCreate has finished, so by then initData has created
        // filteredSchools and filteredAdapter, which this watcher needs.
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
                // A school matches if its name contains the text as typed, or if its sort key
                // contains the lower-cased text; "BJ" is tested as "bj" against the key. Empty
                // text matches every school, but the result list is hidden then.
                filteredSchools.clear();
                for (SchoolModel schoolModel : schools)
                {
                    if (schoolModel.getSchoolName().contains(s.toString()) || schoolModel.getSortKey().contains(s.toString().toLowerCase()))
                    {
                        filteredSchools.add(schoolModel);
                    }
                }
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
                // Walks the sorted schools and selects the first one whose sort key's first
                // character equals the letter. The comparison is exact, so the letter's case must
                // match the key's.
                for (int i = 0; i < schools.size(); i++)
                {
                    if (letter.equals(schools.get(i).getSortKey().charAt(0) + ""))
                    {
                        schoolList.setSelection(i);
                        break;
                    }
                }
                showCurrentLetter(letter);
            }
        });

        // Zero scale hides the popup until the first letter touch.
        currentWordView.setScaleX(0);
        currentWordView.setScaleY(0);
    }


    @Override
    public void initData()
    {
        filteredSchools = new ArrayList<SchoolModel>();

        // Needs a City extra under "province"; its id chooses which schools listByProvince loads.
        province = (City) getIntent().getExtras().get("province");

        SchoolTableDao schoolTableDao = new SchoolTableDao(context);
        schools = (ArrayList<SchoolModel>) schoolTableDao.listByProvince(province.getId());
        // The schools are sorted with SchoolModel's own ordering. Full-list positions and the
        // index bar's scan both depend on this order.
        Collections.sort(schools);

        schoolList.setAdapter(new SchoolModelAdapter(SearchSchoolActivity.this, schools));
        schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions in the full list index schools directly, because its adapter was built
                // on this list.
                SchoolModel selectedSchool = schools.get(position);
                AppLog.error(TAG, "School Name: "+selectedSchool.getSchoolName());
                Intent intent = new Intent();
                // The caller receives the name and the id as two separate extras, with result code
                // 100.
                intent.putExtra("schoolName", selectedSchool.getSchoolName());
                intent.putExtra("schoolId", selectedSchool.getSchoolId());
                setResult(100, intent);
                finish();
            }
        });


        filteredAdapter = new SchoolModelAdapter(SearchSchoolActivity.this, filteredSchools);
        searchResultList.setAdapter(filteredAdapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions in the result list refer to filteredSchools, not schools.
                SchoolModel selectedSchool = filteredSchools.get(position);
                AppLog.error(TAG, "School Name: "+selectedSchool.getSchoolName());
                Intent intent = new Intent();
                intent.putExtra("schoolName", selectedSchool.getSchoolName());
                intent.putExtra("schoolId", selectedSchool.getSchoolId());
                setResult(100, intent);
                finish();
            }
        });
    }

    /**
     * Popup for the touched letter. It grows with an overshoot over 450 ms only if it is not
     * already showing. Each call replaces the pending hide with one 1500 ms away, so the popup
     * shrinks 1.5 s after the last touch.
     */
    protected void showCurrentLetter(String letter)
    {
        currentWordView.setText(letter);
        if (!isAnimating)
        {
            isAnimating = true;

            currentWordView.animate().scaleX(1).setInterpolator(new OvershootInterpolator()).setDuration(450).start();

            currentWordView.animate().scaleY(1).setInterpolator(new OvershootInterpolator()).setDuration(450).start();
        }
        // Cancels the earlier hide, so a fast drag along the index bar does not shrink the popup
        // partway through.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                currentWordView.animate().scaleX(0).setDuration(450).start();

                currentWordView.animate().scaleY(0).setDuration(450).start();

                // Reset as the shrink starts, so a later touch grows the popup again.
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
            // Enters search mode and focuses the edit box. toggleSoftInput flips the keyboard's
            // state, so it shows the keyboard only if it was hidden.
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
            // Leaves search mode without clearing the text, so the last matches are still there
            // when search is opened again.
            case R.id.rl_search_list:
                titleRoot.setVisibility(View.VISIBLE);
                searchListLayout.setVisibility(View.GONE);
                smallSearchView.setVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.GONE);
                break;
            case R.id.imageView_clear:
                // Emptying the text runs the watcher, which hides the result list and the clear
                // button.
                searchEditText.setText("");
                clearView.setVisibility(View.GONE);
            default:
                break;
        }
    }
}
