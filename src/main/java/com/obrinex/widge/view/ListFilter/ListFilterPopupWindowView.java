/*
 * A header bar with a title and an arrow that opens a popup list of filter options below it;
 * picking an option makes it the only selected one, writes a coloured title, closes the popup and
 * informs the registered listener. A single filterList, created in initView, is handed by
 * reference to both adapters, so setData and the selection methods change it in place and then
 * call notifyDataSetChanged. Only the second list is visible and clickable, because the first is
 * set to GONE. The arrow flips up when the popup opens and back down through the dismiss listener,
 * whatever closes it.
 */
package com.obrinex.widge.view.ListFilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinex.widge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description: popupwindow弹出条件显示view
 */
public class ListFilterPopupWindowView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = "ListFilterPopupWindowView";
    /**
     * popupWindow里的列表
     */
    protected ListView parentListView;
    /**
     * The visible list; its item clicks go to onItemClick, whose position indexes filterList
     * directly.
     */
    protected ListView childListView;

    /**
     * popupWindow
     */
    protected PopupWindow popupWindow;
    /**
     * 条件list
     */
    protected  List<FilterBean> filterList;

    /**
     * 一级列表适配器
     */
    protected ParentListFilterAdapter parentAdapter;
    /**
     * 二级列表适配器
     */
    protected ChildListFilterAdapter childAdapter;
    /**
     * popupWindow对外按钮点击接口
     */
    protected OnFilterItemClickListener itemClickListener;
    /**
     * 外部的事件监听
     */
    protected OnFilterShowListener showListener;

    protected Context context;
    //控件
    protected TextView titleText;
    private ImageView downArrowView;
    private ImageView arrowView;
    private LayoutInflater inflater;
    private RelativeLayout filterLayout;

    /**
     * 动画
     */
    public static final int ANIM_LEFT_STYLE = R.style.popupwindow_anim_left_style;
    public static final int ANIM_MIDDLE_STYLE = R.style.popupwindow_anim_middle_style;
    public static final int ANIM_RIGHT_STYLE = R.style.popupwindow_anim_right_style;
    public static final int ANIM_DEFAULT_STYLE = R.style.popupwindow_anim_default_style;

    /**
     * Prefix placed before the selected name in the title. When it is null, a built-in
     * two-character prefix is used instead, and setTitleText relies on that length.
     */
    private String titleSign;

    /**
     * 初始化
     */
    public ListFilterPopupWindowView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    } 

    public ListFilterPopupWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    } 

    public ListFilterPopupWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     *  控件初始化加载
     * @param context 
     */
    private void initView(Context context){

        // Inflating with this view as root attaches the header layout as this view's child.
        this.inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.listfilter_layout, this);
        filterLayout = (RelativeLayout) view.findViewById(R.id.filter_rl);
        titleText = (TextView) view.findViewById(R.id.tv_screening);
        downArrowView = (ImageView) view.findViewById(R.id.img_down);
        arrowView = (ImageView) view.findViewById(R.id.img_right);
        // Clicks on the header go to onClick, which toggles the popup.
        filterLayout.setOnClickListener(this);
        // Must exist before initPopup runs, because both adapters keep this exact list; assigning
        // a new list to the field later would leave them showing the old one.
        filterList = new ArrayList<FilterBean>();
        // Mode 2 gives a popup that fills the height.
        initPopup(context,2);
    }




    /**
     *  popupWindow的处理
     * @param context
     */
    protected void initPopup(Context context, int mode){
        // Mode 1 makes the popup wrap its content in height, and any other value makes it match
        // the parent; the popup is created focusable, and the listeners and background below apply
        // in both cases.
        View popView = inflater.inflate(R.layout.pop_filter2_layout,null);
        
        LinearLayout layout = (LinearLayout) popView.findViewById(R.id.pop_filter);
        //列表适配器
        childAdapter = new ChildListFilterAdapter(filterList, context);
        parentAdapter = new ParentListFilterAdapter(filterList, context);
        
        //主列表
        parentListView = (ListView) popView.findViewById(R.id.list1);
        // A transparent selector, so pressed rows show no highlight; row colours come only from
        // the adapters.
        parentListView.setSelector(new ColorDrawable(0));
        // Hidden and given no click listener, so only the child list takes part in selection.
        parentListView.setVisibility(GONE);
        parentListView.setAdapter(parentAdapter);

        
        
        //子列表
        childListView = (ListView) popView.findViewById(R.id.list2);
        childListView.setBackgroundColor(Color.parseColor("#ffffff"));
        childListView.setSelector(new ColorDrawable(0));
        childListView.setAdapter(childAdapter);
        childListView.setOnItemClickListener(this);
        
        //popwindow初始化
        if(mode == 1){
            //是否需要平铺整个屏幕
            popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,true);
        }else{
            //平铺整个屏幕的
            popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,true);
        }

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

        //外部不可触摸
        popupWindow.setOutsideTouchable(false);
        
        //设置dismiss的监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                // Runs however the popup closes, so the arrow returns to pointing down.
                setArrowDown();   
            }
        });
        
        // Clicks on the pop_filter container close the popup, which then resets the arrow through
        // the dismiss listener.
        layout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                
            }
        });
            
    }
    /**
     * Takes a style such as the ANIM_ constants above; the popup exists from construction on, so
     * this is valid right after creating the view.
     */
    public void setAnimationStyle(int animationStyle){
        popupWindow.setAnimationStyle(animationStyle);
    }

    /** 
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {

        // Only the header layout is registered with this listener.
        if (v.getId() == R.id.filter_rl) {
            if(popupWindow == null){
                return;
            } 
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }else{
                // Opening flips the arrow up and notifies the show listener; on closing, the
                // dismiss listener handles the arrow.
                popupWindow.showAsDropDown(v);   //显示在其下方
                setArrowUp();
                if(showListener != null){
                    showListener.onShow();
                }
                
            }
        }
    }

    public String getTitleSign() {
        return titleSign;
    }

    /**
     * Set this before setData or setSelectItem, because the title text is built only when an item
     * is selected.
     */
    public void setTitleSign(String titleSign) {
        this.titleSign = titleSign;
    }

    /** 
     * 设置数据
     */
    public void setData(List<FilterBean> filterList) {
        // A null list is ignored and the current data stays. Otherwise the items are copied into
        // the shared list and the first one is selected, which also sets the title.
        if(filterList != null){
            this.filterList.clear();
            this.filterList.addAll(filterList);
            //默认选中一个在界面显示
            setSelectItem(0);
        }
    }

    /** 
     * 设置数据源
     * @param filterList
     */
    public void setDataWithNoSelected(List<FilterBean> filterList){
        // Replaces the contents without touching selected flags or the title, so each incoming
        // bean keeps whatever flag it already has.
        this.filterList.clear();
        this.filterList.addAll(filterList);
        childAdapter.notifyDataSetChanged();
    }
    /** 
     * 设置下箭头
     */
    public void setArrowDown(){
        arrowView.setImageResource(R.mipmap.red_down_arrow);
    }

    /** 
     * 设置上箭头
     */
    public void setArrowUp(){
        
        arrowView.setImageResource(R.mipmap.red_up_arrow);
    }
    

    /** 
    * 通过索引,进行选中
    * @param pos 
    */
    public void setSelectItem(int pos){
        // Leaves exactly one item selected when pos is in range; an out-of-range pos clears every
        // flag and keeps the old title. For pos = 1 in a three-item list, the flags become false,
        // true, false.
        if(filterList != null && filterList.size()>0){
            for(int i=0;i<filterList.size();i++){
                FilterBean item = filterList.get(i);
                if(i == pos){
                    item.setSelected(true);
                    if(titleSign == null){
                        setTitleText("期限"+item.getName());
                    }else{
                        setTitleText(titleSign+item.getName());
                    }
                }else{
                    item.setSelected(false);
                }
            }
        }
        // Notifies even for an empty list, so the view matches the data.
        childAdapter.notifyDataSetChanged();           
    }

    private void setTitleText(String titleSign){
        // The parameter is the whole title text and shadows the field, while this.titleSign below
        // still means the prefix. With the prefix "Term: " and the name "A", the span covers index
        // 6 to 7.
        SpannableString spanString = new SpannableString(titleSign);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red_fa6c6b));//设置颜色
        // The colour starts after the prefix so only the part after it is coloured.
        int start = this.titleSign == null ? 2 : this.titleSign.length();
        spanString.setSpan(span, start, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(spanString);
    }
    
    /** 
     * 通过id，进行选中
     * @param id
     */
    public void setSelectItem(String id){
        // id must not be null, since it is the receiver of equals. Every item whose id equals it
        // is selected, so if several share that id the title ends up with the last one's name. If
        // none match, all flags are cleared and the title is kept.
        if(filterList != null && filterList.size()>0){
            for(int i=0;i<filterList.size();i++){
                FilterBean item = filterList.get(i);
                if(id.equals(item.getId())){
                    item.setSelected(true);
                    if(titleSign == null){
                        setTitleText("期限"+item.getName());
                    }else{
                        setTitleText(titleSign+item.getName());
                    }
                }else{
                    item.setSelected(false);
                }
            }
        }
        childAdapter.notifyDataSetChanged();             
    }
    

    /* 
     * 列表item点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The child list shows filterList in order, so the row position is also the list index.
        FilterBean item = filterList.get(position);

            setSelectItem(position);
            
            // The arrow is set up first; if the popup is showing, dismissing it makes the dismiss
            // listener set the arrow down again, so it ends up pointing down.
            setArrowUp();
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            
            if(itemClickListener != null){
                // The listener runs after the flags and title are updated and after the popup is
                // closed.
                itemClickListener.onItemSelected(item,view);
            }
            Log.i("msg", "id:"+filterList.get(position).getId()+",name：" + filterList.get(position).getName());

    }

    /** 
     * 条件item选中接口
     * @param listener
     */
    public void setonItemClickListener(OnFilterItemClickListener listener){
        // Only one listener is kept; a new call replaces the old one.
        this.itemClickListener = listener;
    }

    /** 
     * 条件显示interface
     * @param listener
     */
    public void setClickInterface(OnFilterShowListener listener) {
        this.showListener = listener;
    }
    
    public PopupWindow getPopupWindow(){
        return popupWindow;
    }

    /** 
     * 设置默认值
     * @param defaultValue
     */
    public void setDefaultText(String defaultValue) {
        // Sets plain text without the coloured span and leaves every selection flag as it is.
        this.titleText.setText(defaultValue);
        
    }
}
