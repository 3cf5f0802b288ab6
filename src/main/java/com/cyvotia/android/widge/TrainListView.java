package com.cyvotia.android.widge;

import android.content.Context;
import android.widget.ListView;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.TrainAdapter;
import com.cyvotia.android.model.EducationDetail;
import com.cyvotia.android.model.TrainStudyGroup;
import com.cyvotia.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows training groups in a ListView. bindData parses the JSON array with parseTrains, keeps one
 * list instance and one TrainAdapter across calls, notifies the adapter and then sizes the list
 * from its rows. parseTrains turns each group object into a TrainStudyGroup with its parsed
 * courses.
 */
public class TrainListView extends BaseInflateView{
    private static final String TAG="TrainView";
    private ListView listView;
    private List<TrainStudyGroup> trains;
    private TrainAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.listview_only;
    }

    public TrainListView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView= (ListView) rootView.findViewById(R.id.listview);
        listView.setFocusable(false);
    }

    public void bindData(JSONArray jsonArray){
        try {
            // The adapter is built around this list object, so later calls refill the same list
            // instead of assigning a new one.
            if(trains==null){
                trains=parseTrains(jsonArray);
            }else{
                // The list is cleared before parsing, so if parseTrains throws, the list is left
                // empty and the adapter is not notified.
                trains.clear();
                trains.addAll(parseTrains(jsonArray));
            }
            // The adapter is created and attached only once; later binds only notify it.
            if(adapter==null){
                adapter=new TrainAdapter(context,trains);
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            CommonUtil.setListViewHeightBasedOnChildren(listView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<TrainStudyGroup> parseTrains(JSONArray jsonArray) throws JSONException{
        List<TrainStudyGroup> trains=new ArrayList<>();
        // A null or empty array gives an empty list, never null.
        if(jsonArray==null||jsonArray.length()<=0)return trains;
        int length=jsonArray.length();
        for(int i=0;i<length;i++){
            TrainStudyGroup trainGroup=new TrainStudyGroup();
            // getJSONObject throws JSONException if an element is not an object, which aborts the
            // whole parse.
            JSONObject jsonObject=jsonArray.getJSONObject(i);
            trainGroup.setImageUrl(jsonObject.optString("url"));
            trainGroup.setTitle(jsonObject.optString("title"));
            trainGroup.setName(jsonObject.optString("context"));
            // The subtype value is stored as the group's count; a missing key gives 0.
            trainGroup.setCount(jsonObject.optInt("subtype"));
            List<EducationDetail> courses=new ArrayList<>();
            JSONArray trainsArray=jsonObject.optJSONArray("trains");
            // groups without courses are skipped
            if(trainsArray==null||trainsArray.length()<=0)continue;
            int trainsLength=trainsArray.length();
            for(int j=0;j<trainsLength;j++){
                // Example: groups A with two trains, B with none and C with one produce [A, C],
                // with A holding two courses.
                courses.add(new EducationDetail().fromJson(trainsArray.getJSONObject(j)));
            }
            trainGroup.setCourses(courses);
            trains.add(trainGroup);
        }
        return trains;
    }
}
