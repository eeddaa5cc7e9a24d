/*
 * Runs the farm home screen: it loads the current planting from the server, draws a growth stage
 * and progress bar, and ticks a countdown once a second. The ticks come from a Handler that calls
 * showMainView again from the cached homeBean. A recommended-goods grid underneath loads page by
 * page through CommonRefreshView. When the server reports no active planting, a full-screen popup
 * can dim the window and loop a frame animation. A harvest reloads the data through the same
 * Handler.
 */
package com.solvimex.main.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvimex.common.activity.AbsActivity;
import com.solvimex.common.adapter.RefreshAdapter;
import com.solvimex.common.custom.CommonRefreshView;
import com.solvimex.common.glide.ImgLoader;
import com.solvimex.common.http.HttpCallback;
import com.solvimex.common.utils.AnimationUtil;
import com.solvimex.common.utils.DateCountDownUtils;
import com.solvimex.common.utils.ToastUtil;
import com.solvimex.common.utils.WordUtil;
import com.solvimex.main.R;
import com.solvimex.main.adapter.FarmMainViewAdapter;
import com.solvimex.main.bean.FarmHomeBean;
import com.solvimex.main.bean.FarmTuiJianShopBean;
import com.solvimex.main.http.MainHttpUtil;
import com.solvimex.main.utils.IconUtil;
import com.solvimex.mall.activity.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐好物农场首页 包括种植收益 种树界面及进度
 */

public class ActivityFarm extends AbsActivity implements View.OnClickListener, FarmMainViewAdapter.FarmTuiJianCallBack {

    private RelativeLayout farmScrollTop;
    private ImageView kaihuaJiegou, caiZai, zhuangYa, faYa;
    private ProgressBar progressBar;
    private RelativeLayout jieGuoRl;
    private TextView jine;
    private CommonRefreshView refreshView;
    private MyHandler mHandler;
    private FarmHomeBean homeBean;
    /**
     * Counts down from total minus now, one per tick, with ticks one second apart. It is reset on
     * each successful load and is also read by the stage and progress formulas in showMainView.
     */
    private volatile long totalTime = 0;
    private ImageView imHongBao;
    private PopupWindow mPopupWindow;



    /**
     * The parts of the last countdown text, parsed from the JSON that DateCountDownUtils returns.
     */
    private String day, hour, minute, second;

    private ValueAnimator mHongBaoAnimator;
    // 红包动画
    private Drawable[] mHongBaoAnimDrawables;
    /**
     * Starts at -1 so that frame 0 is applied on the first animator update.
     */
    private int mHongBaoAnimIndex = -1;
    /**
     * 背景动画时间
     */
    private static final long DURATION = 500;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    private float bgAlpha = 1f;


    /**
     * Read once from the intent in main(); cleared after the popup is first shown, so a later
     * onResume does not show it again.
     */
    private boolean showHongBao;
    private FrameLayout noSeedFl;
    private AppBarLayout mAppBarLayout;
    private AnimationUtil animUtil;
    private LinearLayout llMore;
    private TextView jinduShJian, yujiShouyi;
    private LinearLayout llShouyiLan;



    /**
     * The flag becomes the showHongBao extra, which decides whether a failed main-data load may
     * open the no-seed popup.
     */
    public static void forward(Context context, boolean show) {
        Intent intent = new Intent(context, ActivityFarm.class);
        intent.putExtra("showHongBao", show);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_farm;
    }

    @Override
    protected void main() {
        super.main();

        // A missing extra defaults to false, so the popup never appears unless a caller asks for
        // it.
        showHongBao = getIntent().getBooleanExtra("showHongBao", false);
        setTitle(WordUtil.getString(R.string.tuijianhaowu));

        mAppBarLayout = findViewById(R.id.appBarLayout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is zero or negative while the bar collapses, so it is negated to get
                // the distance scrolled.
                float nowVertical = verticalOffset * -1;
                float rangeVertical = appBarLayout.getTotalScrollRange();

                // The factor of 2 makes the top bar fully opaque at half the scroll range, for
                // example range 400 and offset -100 give alpha 0.5, and offset -200 or beyond
                // gives 1.
                float commonVertical = (nowVertical / rangeVertical) * 2;
                if (commonVertical >= 1) {
                    commonVertical = 1;
                }
                if (farmScrollTop != null) {
                    farmScrollTop.setAlpha(commonVertical);
                }

            }
        });
        farmScrollTop = findViewById(R.id.farm_scroll_top);

        findViewById(R.id.farm_back).setOnClickListener(this);
        findViewById(R.id.farm_add).setOnClickListener(this);
        findViewById(R.id.zhongzhi_shop).setOnClickListener(this);
        findViewById(R.id.baifang).setOnClickListener(this);//拜访收藏
        findViewById(R.id.zhongzhi_jilu).setOnClickListener(this);//种植记录

        llMore = findViewById(R.id.ll_more);
        llMore.setOnClickListener(this);

        jieGuoRl = findViewById(R.id.shu_kaifa_rl);
        jieGuoRl.setOnClickListener(this);
        kaihuaJiegou = findViewById(R.id.kaihua_jiegou);
        kaihuaJiegou.setOnClickListener(this);
        caiZai = findViewById(R.id.caizai);
        caiZai.setOnClickListener(this);
        zhuangYa = findViewById(R.id.zhuang_ya);
        zhuangYa.setOnClickListener(this);
        faYa = findViewById(R.id.faya);
        faYa.setOnClickListener(this);

        progressBar = findViewById(R.id.progress_bar);
        jinduShJian = findViewById(R.id.jindu_shijian);
        jine = findViewById(R.id.jine);
        yujiShouyi = findViewById(R.id.yuji_shouyi);
        llShouyiLan = findViewById(R.id.ll_shouyi_lan);


        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        refreshView.setRecyclerViewAdapter(new FarmMainViewAdapter(this, this));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FarmTuiJianShopBean>() {
            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number the refresh view asks for; pages are fetched from the
                // recommend endpoint.
                MainHttpUtil.farmGetrecom(p, callback);
            }

            @Override
            public List<FarmTuiJianShopBean> processData(String[] info) {
                List<FarmTuiJianShopBean> list = new ArrayList<>();
                // The first info element is a JSON object whose list field holds the beans; an
                // empty info array gives an empty list.
                if (info.length > 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    list = JSON.parseArray(object.getString("list"), FarmTuiJianShopBean.class);
                }
                return list;
            }

            @Override
            public RefreshAdapter<FarmTuiJianShopBean> getAdapter() {
                return null;
            }

            @Override
            public void onRefreshSuccess(List<FarmTuiJianShopBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<FarmTuiJianShopBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });


        mHandler = new MyHandler(ActivityFarm.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the planting state and the grid are fetched again on every resume, so changes made
        // on screens opened from here show up on return.
        checkMainData();
        refreshView.initData();
    }

    /**
     * Set after a successful harvest so that the reload that follows, if it finds no planting,
     * does not open the no-seed popup.
     */
    private boolean isYiCaiZai = false;
    /**
     * A code of 0 means there is a planting: its data is cached and drawn. Any other code hides
     * every stage image and the progress UI, and may open the popup.
     */
    void checkMainData() {

        MainHttpUtil.farmGetMain(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    homeBean = JSON.parseObject(info[0], FarmHomeBean.class);
                    long now = homeBean.getNow();
                    long total = homeBean.getTotal();
                    // Recomputed on each load, which undoes any drift from the one-second ticks.
                    totalTime = total - now;

                    showMainView(homeBean);
                    progressBar.setVisibility(View.VISIBLE);
                    jinduShJian.setVisibility(View.VISIBLE);
                    llShouyiLan.setVisibility(View.VISIBLE);
                }else {
                    // The popup needs both conditions: no harvest yet in this activity and the
                    // intent flag still set.
                    if (!isYiCaiZai){
                        if (showHongBao){
                            showHongBao = false;
                            showAddWindow();
                        }
                    }

                    faYa.setVisibility(View.INVISIBLE);
                    zhuangYa.setVisibility(View.INVISIBLE);
                    kaihuaJiegou.setVisibility(View.INVISIBLE);
                    caiZai.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    jinduShJian.setVisibility(View.INVISIBLE);
                    llShouyiLan.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * Relies on homeBean from an earlier successful checkMainData. The server message is shown
     * whatever the code.
     */
    private void caiZai() {
        MainHttpUtil.farmHarvest(homeBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                if (code == 0) {
                    caiZai.setVisibility(View.INVISIBLE);
                    isYiCaiZai = true;
                }
                if (mHandler != null) {
                    // Message 10 is posted on any reply, success or not, so the screen reloads 300
                    // ms later.
                    mHandler.sendEmptyMessageDelayed(10, 300);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // release() drops the handler's activity reference, so a message already being handled
            // does nothing after this point.
            mHandler.release();
        }
        if (mHongBaoAnimator != null) {
            mHongBaoAnimator.cancel();
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        mHandler = null;
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // The ids are distinct, so each click matches at most one of these independent checks.
        int vId = v.getId();
        if (vId == R.id.farm_back) {
            // 返回
            finish();
        }
        if (vId == R.id.farm_add) {
            mContext.startActivity(new Intent(mContext, ActivityInvite.class));
        }
        if (vId == R.id.zhongzhi_shop) {
            FarmSeedMall.forward(mContext);
        }
        if (vId == R.id.baifang) {
            FarmVisitCollection.forward(mContext);
        }
        if (vId == R.id.zhongzhi_jilu) {
            FarmPlantingRecords.forward(mContext);
        }
        if (vId == R.id.caizai) {
            // The reload, message 10, follows the harvest's answer.
            caiZai();
        }
    }


    /**
     * Called by FarmMainViewAdapter when a recommended item is chosen, and opens that item's goods
     * detail page.
     */
    @Override
    public void tuiJianCallBack(FarmTuiJianShopBean bean) {
        GoodsDetailActivity.forward(mContext, bean.getId(), false, bean.getType());
    }

    /**
     * Draws the planting from its start, now and total timestamps. The wall clock is never read,
     * so the passing of time comes only from totalTime falling by one on each tick.
     */
    private void showMainView(FarmHomeBean bean) {
        long total = bean.getTotal();
        long now = bean.getNow();
        long start = bean.getStart();
        long elapsed = now - start;
        long duration = total - start;

        // Clamped at zero, so an overdue planting counts as zero time left.
        long remaining = total - now >= 0 ? total - now : 0;
        boolean isKaiShi = false; // 是否开始
        // Whenever total >= now, remaining + elapsed - duration is zero, so this reduces to totalTime > 0.
        // When total < now, totalTime starts at total-now and the sum is positive. isKaiShi
        // therefore means time is still left, and false means the full-grown, harvestable state.
        if (remaining - totalTime + elapsed - duration < 0) {
            isKaiShi = true;
        } else {
            isKaiShi = false;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Each call with time left uses up one tick and queues the next one, which keeps the loop
        // going until totalTime reaches 0.
        if (totalTime > 0) {
            totalTime = totalTime - 1;
            showDaoJiShi(totalTime,bean);
            if (mHandler != null) {
                // Clearing first leaves at most one pending tick, even when a reload calls this
                // while a tick is still queued.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }

        } else {
            showDaoJiShi(0,bean);
        }
        setRedAfterColon(jine, String.format(WordUtil.getString(R.string.farm_jine), bean.getSend_money()),0 );
        setRedAfterColon(yujiShouyi, String.format(WordUtil.getString(R.string.farm_yujishouru), bean.getGet_money()),0 );

        // A false isKaiShi is the ripe state: full bar, grown-tree image, and the harvest button
        // visible.
        if (!isKaiShi) {
            progressBar.setProgress(100);
            kaihuaJiegou.setVisibility(View.VISIBLE);
            ImgLoader.display(this, R.mipmap.farm_dashu, kaihuaJiegou);
            caiZai.setVisibility(View.VISIBLE);


        } else {
            // When total is at least now, this equals (duration - totalTime) / duration. For
            // example start 0, total 100 and now 40 give totalTime 59 after the first decrement,
            // so v is 0.41 and i is 41.
            double v = (remaining - totalTime + elapsed) / (double) duration;
            int i = (int) (v * 100);
            progressBar.setProgress(i);
            // i picks a stage in quarters: under 25 sprout, 25 to 49 young plant, 50 to 74
            // flowering, 75 to 99 grown tree. Any other value of i matches no range and leaves the
            // stage images as they were.
            if (0 <= i && i < 25) {
                faYa.setVisibility(View.VISIBLE);
                zhuangYa.setVisibility(View.INVISIBLE);
                kaihuaJiegou.setVisibility(View.INVISIBLE);
            }
            if (25 <= i && i < 50) {
                zhuangYa.setVisibility(View.VISIBLE);
                faYa.setVisibility(View.INVISIBLE);
                kaihuaJiegou.setVisibility(View.INVISIBLE);


            }
            if (50 <= i && i < 75) {
                kaihuaJiegou.setVisibility(View.VISIBLE);
                faYa.setVisibility(View.INVISIBLE);
                zhuangYa.setVisibility(View.INVISIBLE);
                ImgLoader.display(this, R.mipmap.farm_shu_kaihua, kaihuaJiegou);

            }
            if (75 <= i && i < 100) {
                kaihuaJiegou.setVisibility(View.VISIBLE);
                faYa.setVisibility(View.INVISIBLE);
                zhuangYa.setVisibility(View.INVISIBLE);
                ImgLoader.display(this, R.mipmap.farm_dashu, kaihuaJiegou);

            }
        }
    }

    /**
     * 倒计时时间
     * @param time
     */
    private void showDaoJiShi(long time, FarmHomeBean bean) {
        // The helper turns the remaining time into a JSON string with day, hour, minute and second
        // fields.
        String outTime = DateCountDownUtils.getInstance().initCountDown(time);
        JSONObject obj = JSON.parseObject(outTime);
        day = obj.getString("day");
        hour = obj.getString("hour");
        minute = obj.getString("minute");
        second = obj.getString("second");
        // The day part is left out when it is empty or "0", so short countdowns show only
        // hh:mm:ss.
        if (!"".equals(day) && !"0".equals(day)) {
            // A now before start means growth has not begun, so the jukaishi text goes in front of
            // the countdown.
            if ((bean.getNow() - bean.getStart()) < 0){
                jinduShJian.setText(WordUtil.getString(R.string.jukaishi) + day + WordUtil.getString(R.string.bonus_day) + hour + ":" + minute + ":" + second);
            }else {
                jinduShJian.setText(day + WordUtil.getString(R.string.bonus_day) + hour + ":" + minute + ":" + second);
            }
        } else {
            jinduShJian.setText(hour + ":" + minute + ":" + second);
        }
    }
    // 冒号后的文字标红
    public void setRedAfterColon(TextView textView, String content, int title) {
        // Null views and empty text are ignored. The title argument plays no part in the result.
        if (textView == null || TextUtils.isEmpty(content)) {
            return;
        }
        SpannableString span = new SpannableString(content);
        // Only the full-width colon (U+FF1A) is matched, not the ASCII one; without it the text is
        // shown uncoloured.
        int index = content.indexOf("：");
        int length = content.length();
        if (index != -1) {
            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_E73836, null));
            // Everything after the colon is coloured, for example "A：12" has the colon at index 1,
            // so characters 2 to the end turn red. INCLUSIVE means text added at the end is
            // coloured as well.
            span.setSpan(redSpan2, index + 1, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        textView.setText(span);
    }

    /**
     * Target of the handler's message 0; it re-renders from the cached bean without a network
     * call.
     */
    private void showProgress() {
        showMainView(homeBean);
    }

    /**
     * Drops any queued tick or reload before the handler's reload runs, so a stale tick cannot
     * redraw old data.
     */
    void clearHandle() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * 红包帧动画
     */
    private void initHongBaoAnim() {
        // The frame resource ids come from IconUtil, and their order is the playback order.
        List<Integer> data = IconUtil.getsFarmHongBaoAnim();
        mHongBaoAnimDrawables = new Drawable[data.size()];
        int length = mHongBaoAnimDrawables.length;
        for (int i = 0; i < length; i++) {
            mHongBaoAnimDrawables[i] = ContextCompat.getDrawable(this, data.get(i));
        }
        if (mHongBaoAnimDrawables != null && mHongBaoAnimDrawables.length > 0) {
            // The animator is built only when there is at least one frame. Its value runs from 0
            // to the frame count and is cut down to a frame index.
            mHongBaoAnimator = ValueAnimator.ofFloat(0, mHongBaoAnimDrawables.length);
            int count = 1000;
            mHongBaoAnimator.setDuration(count);
            // Each cycle lasts 1000 ms and is repeated 1000 times, so the loop plays for about
            // that many seconds unless it is cancelled.
            mHongBaoAnimator.setRepeatCount(count);
            mHongBaoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Updates arrive far more often than frames change, so an unchanged index is
                    // skipped to avoid setting the same drawable again.
                    int index = (int) ((float) animation.getAnimatedValue());
                    if (mHongBaoAnimIndex == index) {
                        return;
                    }
                    mHongBaoAnimIndex = index;
                    // The value can reach exactly the frame count at the end of a cycle, and the
                    // bound check keeps that out of the array.
                    if (imHongBao != null && mHongBaoAnimDrawables != null
                            && index < mHongBaoAnimDrawables.length) {
                        imHongBao.setImageDrawable(mHongBaoAnimDrawables[index]);
                    }
                }
            });
        }
    }
    /**
     * 显示无种子弹框
     */
    private void showAddWindow() {

        // The popup and the animation helper are created once and reused. The content view is
        // inflated again on each showing.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
        }
        if (animUtil == null){
            animUtil = new AnimationUtil();
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.farm_no_seek, null);
        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // It is centred over the whole screen, anchored to the app bar because that view is sure
        // to be attached.
        mPopupWindow.showAtLocation(mAppBarLayout, Gravity.CENTER, 0, 0);
        // Showing dims the window and the dismiss listener brightens it again, so each show and
        // dismiss pair leaves the alpha back at 1.
        toggleBright();
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });

        noSeedFl = mPopupWindow.getContentView().findViewById(R.id.no_seed_fl);
        ImageView noSeedChaCha = mPopupWindow.getContentView().findViewById(R.id.no_seed_chacha);

        imHongBao = mPopupWindow.getContentView().findViewById(R.id.no_seed_hongbao);
        // Both buttons dismiss the popup, and that dismissal runs the brightening animation.
        noSeedFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FarmSeedMall.forward(mContext);
                noSeedFl.setVisibility(View.GONE);

                mPopupWindow.dismiss();
            }
        });
        noSeedChaCha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noSeedFl.setVisibility(View.GONE);

                mPopupWindow.dismiss();
            }
        });

        // The frame animator is rebuilt on each showing before it starts.
        initHongBaoAnim();
        mHongBaoAnimator.start();

    }

    /**
     * 背景明暗切换
     */
    private boolean bright = false;
    /**
     * Flips between dimming and brightening. bright starts false, so the first call, on show,
     * fades the window from 1 to 0.7, and the end listener flips the flag so the next call, on
     * dismiss, fades back up.
     */
    private void toggleBright() {
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimationUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // When dimming, the alpha mirrors progress across the range: progress 0.7 gives
                // 1.0 and progress 1.0 gives 0.7. When brightening, it follows progress directly.
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimationUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void backgroundAlpha(float alpha) {
        // The attributes must be written back with setAttributes for the new alpha to take effect
        // on the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        // Asks the window to dim whatever lies behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 倒计时刷新与数据重载
     */
    private static class MyHandler extends Handler {
        /**
         * The handler is static and holds the activity in a plain field that release() clears, so
         * the handler has no implicit reference to the activity.
         */
        private ActivityFarm mActivity;

        /**
         * Created in main() with no Looper argument, so the messages are handled on the thread
         * that built it.
         */
        public MyHandler(ActivityFarm activity) {
            mActivity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                // 10 means reload after a harvest; 0 means a one-second countdown tick that
                // re-renders from the cached homeBean.
                if (msg.what == 10) {
                    mActivity.clearHandle();
                    mActivity.checkMainData();
                }
                if (msg.what == 0) {
                    mActivity.showProgress();
                }
            }
        }

        /**
         * Called from onDestroy so that late messages find no activity and are ignored.
         */
        public void release() {
            mActivity = null;
        }
    }
}
