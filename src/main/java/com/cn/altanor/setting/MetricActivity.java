/*
 * Lets the user pick metric or imperial units and saves the choice only after it is confirmed.
 * onResume reads the boolean "per" from the app's preferences (true for metric) and ticks row 3 or
 * 4. Tapping a row changes the tick and stages the matching value on a preferences editor. The
 * save button opens a dialog, and only its OK button commits. A full-screen popup is also built
 * from a ViewHolder; its buttons and background close it and reset the window's alpha.
 */
package com.cn.altanor.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.altanor.R;
import com.cn.altanor.utils.baseUtils.BaseActivity;
import com.cn.altanor.utils.preferencesUtils.MyPrefence;

public class MetricActivity extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.setting_back)
    ImageView setting_back;

    // 提示 是否 修改 方便 数据
    @BindView(R.id.setting_text_item_1_save)
    TextView settingTextItem1Save;
    // 设置 是否 保存 方便 单位 popuwindow
    private PopupWindow mPopupWindow;
    /**
     * The popup's root view, inflated in showPopuWindow.
     */
    private View popupView;
    /**
     * Created in showPopuWindow; initPopuwindow dereferences it, so showPopuWindow must have run
     * before initPopuwindow.
     */
    private ViewHolder viewHolder;
    // The ticked row: 3 metric, 4 imperial.
    private int checkedItem;
    // 存储 单位
    private SharedPreferences.Editor edit;
    @BindView(R.id.activity_metric)
    RelativeLayout activity_metric;
    @BindView(R.id.setting_image_item_3)
    ImageView settingImageItem3;
    @BindView(R.id.setting_item_3)
    RelativeLayout settingItem3;
    @BindView(R.id.setting_image_item_4)
    ImageView settingImageItem4;
    @BindView(R.id.setting_item_4)
    RelativeLayout settingItem4;


    @Override
    protected void initData() {
        // Builds the popup and its ViewHolder without showing it.
        showPopuWindow();

    }

    @Override
    protected void initEvent() {
        // Needs viewHolder, which showPopuWindow creates.
        initPopuwindow();
        SharedPreferences myPref = MyPrefence.getMyPref(this);
        // This editor is replaced in onResume, so edits staged before a pause are dropped.
        edit = myPref.edit();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reads only the committed value, so a choice that was staged but not saved is not shown
        // here; a new editor drops it, so that OK commits what is shown.
        boolean per = MyPrefence.getMyPref(this).getBoolean("per",false);
        edit = MyPrefence.getMyPref(this).edit();
        // true means row 3 (metric) is ticked, false means row 4 (imperial); a missing key reads
        // as false.
        if(per){
            settingImageItem3.setVisibility(View.VISIBLE);
            settingImageItem4.setVisibility(View.INVISIBLE);
            checkedItem = 3;
        }else{
            settingImageItem4.setVisibility(View.VISIBLE);
            settingImageItem3.setVisibility(View.INVISIBLE);
            checkedItem = 4;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_metric;
    }

    @OnClick({R.id.setting_text_item_1_save, R.id.setting_back, R.id.setting_item_3, R.id.setting_item_4})
    public void click(View view){
        // Ids come from the @OnClick list on this method, wired by the activity's binding.
        switch (view.getId()){
            // 回退
            case R.id.setting_back:
                finish();
                break;
            // 保存
            case R.id.setting_text_item_1_save:
                showConfirmDialog();
                break;
            // 公制
            case R.id.setting_item_3:
                checkedItem = 3;
                settingImageItem3.setVisibility(View.VISIBLE);
                settingImageItem4.setVisibility(View.INVISIBLE);
                // Only staged: back finishes the screen without commit, and the staged value is
                // lost with the editor.
                edit.putBoolean("per", true);
                break;
            // 英制
            case R.id.setting_item_4:
                checkedItem = 4;
                settingImageItem4.setVisibility(View.VISIBLE);
                settingImageItem3.setVisibility(View.INVISIBLE);
                edit.putBoolean("per", false);
                break;
            default:
                break;
        }

    }

    //显示 设置是否  成功
    private void showConfirmDialog() {
        // A new dialog is built on each save tap, and its text follows the row ticked at that
        // moment.
        Dialog dialog = new Dialog(MetricActivity.this, R.style.dialog_style);
        //填充对话框的布局
        dialog.setContentView(R.layout.dialog_new);
        //初始化控件
        TextView tv_speed_text = (TextView) dialog.findViewById(R.id.tv_speed_text);
        // 设置 title
        ((TextView)dialog.findViewById(R.id.diag_title)).setText("Success!");
        // 设置 速度
        dialog.findViewById(R.id.tv_speed_value).setVisibility(View.GONE);
        if (checkedItem == 3) {
            tv_speed_text.setText("Switch to Metric Units!");

        } else if (checkedItem == 4) {
            tv_speed_text.setText("Switch to Imperial Units!");
        }
        dialog.findViewById(R.id.blt_set_ok_fix).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // commit writes the last staged value, since each tap overwrites the same key: tap
                // metric, then imperial, then OK, and "per" is stored as false.
                edit.commit();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.blt_set_cancle_fix).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel leaves the staged value in the editor, so a later OK in the same visit
                // still commits it.
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    private void showPopuWindow() {
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

// 屏幕宽度（像素）
        int mWidth = metrics.widthPixels;
        // Multiplying by 1.0 and casting back leaves the height unchanged, for example 1920 stays
        // 1920.
        int mHeight = (int) (metrics.heightPixels * 1.0);
        popupView = getLayoutInflater().inflate(R.layout.popuwindow_save, null);
        viewHolder = new ViewHolder(popupView);
        // The MATCH_PARENT size given here is replaced just below by the screen size in pixels.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //点击外部消失
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background is set so the outside-touch dismissal takes effect; the drawable has no
        // bitmap, so nothing is painted.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
        mPopupWindow.setHeight(mHeight);
        mPopupWindow.setWidth(mWidth);
        // Restores full opacity however the popup is dismissed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroudAlpha(1f);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // All three ids do the same thing; the isShowing check makes a tap while the popup is
        // hidden do nothing.
        switch (view.getId()) {
            case R.id.connect_popuwindow_rl:
                if (mPopupWindow.isShowing()) {
                    BackgroudAlpha(1f);
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.connect_popuwindow_yes:
                if (mPopupWindow.isShowing()) {
                    BackgroudAlpha(1f);
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.connect_popuwindow_no:
                if (mPopupWindow.isShowing()) {
                    BackgroudAlpha(1f);
                    mPopupWindow.dismiss();
                }
                break;
        }
    }

    public void initPopuwindow() {
        viewHolder.connectPopuwindowYes.setOnClickListener(this);
        viewHolder.connectPopuwindowNo.setOnClickListener(this);
        viewHolder.connectPopuwindowRl.setOnClickListener(this);
    }

    /**
     * Sets the alpha of the whole activity window, from 0 (clear) to 1 (opaque).
     */
    private void BackgroudAlpha(float alpha)  //设置添加屏幕的背景透明度
    {
        WindowManager.LayoutParams l = getWindow().getAttributes();
        l.alpha = alpha;
        //0.0-1.0
        getWindow().setAttributes(l);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and connects click() to the four ids in its @OnClick list.
        ButterKnife.bind(this);
    }

    /**
     * Holds the popup's views; the constructor binds them from the popup's root through
     * ButterKnife.
     */
    static class ViewHolder {
        @BindView(R.id.connect_popuwindow_text)
        TextView connectPopuwindowText;
        @BindView(R.id.connect_popuwindow_yes)
        Button connectPopuwindowYes;
        @BindView(R.id.connect_popuwindow_no)
        Button connectPopuwindowNo;
        @BindView(R.id.connect_popuwindow_rl)
        RelativeLayout connectPopuwindowRl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
