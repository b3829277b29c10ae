/*
 * Shows car brands from the server in a list grouped by the uppercase first letter of each brand
 * name's pinyin, with a side letter bar for jumping between groups. initData calls getAllCarBrand,
 * which tags each brand with a sort letter, sorts the brands and puts a fixed hot-brands header
 * row in front before handing them to the adapter. The side bar and the scroll listener keep each
 * other in step: touching a letter scrolls the list, and scrolling highlights the letter of the
 * top row. A tapped brand is either returned to the caller or passed on to CarModelActivity,
 * depending on the boolean "token" extra.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.dalvofen.base.BaseAdapter;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.action.StatusAction;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.CarBrandBean;
import com.dalvofen.connectedcar.ui.adapter.CarBrandAdapter;
import com.dalvofen.connectedcar.utils.CharacterParser;
import com.dalvofen.connectedcar.utils.PinyinComparator;
import com.dalvofen.connectedcar.widget.HintLayout;
import com.dalvofen.widget.view.SlideBar;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rxhttp.RxHttp;

public class CarBrandActivity extends MyActivity implements BaseAdapter.OnItemClickListener,StatusAction {

    /**
     * Holds the sorted brands with the header at index 0; the side bar listener passes its indices
     * straight to the layout manager, so its order has to match the adapter's rows.
     */
    private ArrayList<CarBrandBean> carBrandBeanArrayList = new ArrayList<CarBrandBean>();
    @BindView(R.id.side_bar)
    SlideBar sideBar;//右侧导航栏
    @BindView(R.id.rv_car_brand)
    RecyclerView rvCarBrand;//悬浮头部
    private CharacterParser characterParser;//汉字转换成拼音的类
    private PinyinComparator pinyinComparator;
    private CarBrandAdapter carBrandAdapter;
    private boolean isCarModelJump;//是否跳转到车系页面,false:跳转到车系的，true返回数据

    @BindView(R.id.hl_status_hint)
    HintLayout hlStatusHint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_brand;
    }

    /**
     * Last first-visible position sent to the side bar; it starts at -1 so the first onScrolled
     * always updates the highlight.
     */
    private int mPosition = -1;




    @Override
    protected void initView() {

        // A missing "token" extra gives false, so a tap then opens the car model screen instead of
        // returning a result.
        isCarModelJump = getIntent().getBooleanExtra("token", false);
        rvCarBrand = findViewById(R.id.rv_car_brand);
        rvCarBrand.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also gets the mode flag.
        carBrandAdapter = new CarBrandAdapter(this, isCarModelJump);
        carBrandAdapter.setOnItemClickListener(this);
        rvCarBrand.setAdapter(carBrandAdapter);
        sideBar = findViewById(R.id.side_bar);


        sideBar.setOnLetterChangeListener(new SlideBar.onLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {

                // The scan stops at the first match, which is the top of that letter's group
                // because the list is sorted; if no brand has that letter, the list does not move.
                for (int i = 0; i < carBrandBeanArrayList.size(); i++) {
                    if (carBrandBeanArrayList.get(i).getSortLetters().equals(letter)) {
                        //滚动到该字母的第一项
                        ((LinearLayoutManager) rvCarBrand.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;

                    }
                }
            }
        });


        rvCarBrand.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisiblePosition = ((LinearLayoutManager) rvCarBrand.getLayoutManager()).findFirstVisibleItemPosition();
                // The side bar is only updated when the top row changes: scrolling within row 5
                // leaves mPosition at 5 and makes no call, and reaching row 6 sets row 6's letter.
                if (mPosition != firstVisiblePosition) {

                    sideBar.setTouchIndex(carBrandAdapter.getItem(firstVisiblePosition).getSortLetters());
                    mPosition = firstVisiblePosition;
                }


            }
        });
    }

    @Override
    protected void initData() {
        getAllCarBrand();
    }

    private void getAllCarBrand() {

            // asResponseList parses the response into CarBrandBean objects; the loading dialog
            // shows on subscribe, and doFinally hides it after success or error; RxLife.toMain
            // delivers results on the main thread and ties the request to this activity's
            // lifecycle.
            RxHttp.get("/api/System/Sys/getAllCarBrand")
                    .asResponseList(CarBrandBean.class)
                    .doOnSubscribe(disposable -> showDialog())
                    .doFinally(()->{
                        hideDialog();
                    })
                    .to(RxLife.toMain(this))
                    .subscribe(new Consumer<List<CarBrandBean>>() {
                        @Override
                        public void accept(List<CarBrandBean> list) throws Throwable {
                            // An empty response shows the empty state and leaves the adapter
                            // untouched.
                            if (list.size()>0){
                                characterParser = CharacterParser.getInstance();
                                pinyinComparator = new PinyinComparator();
                                for (int i = 0; i < list.size(); i++) {
                                    //汉字转换成拼音到首字母
                                    String pinyin = characterParser.getSelling(list.get(i).getF_BrandName()).substring(0, 1).toUpperCase();
                                    CarBrandBean carBrandBean = list.get(i);

                                    //正则表达式，判断首字母是否是英文字母
                                    if (pinyin.matches("[A-Z]")) {
                                        carBrandBean.setSortLetters(pinyin.toUpperCase());
                                    } else {
                                        carBrandBean.setSortLetters("#");
                                    }
                                    carBrandBeanArrayList.add(carBrandBean);
                                }
                                //根据a-z进行排序
                                Collections.sort(carBrandBeanArrayList, pinyinComparator);
                                carBrandBeanArrayList.add(0, new CarBrandBean("热门品牌", "热"));
                                carBrandAdapter.setData(carBrandBeanArrayList);
                                // Switches the hint layout from the loading or empty state to the
                                // list content.
                                showComplete();

                            }else {
                                showEmpty();
                            }

                        }
                    }, throwable -> {

                        // The error state's retry click runs the whole request again.
                        showError(v->{
                            getAllCarBrand();
                        });
                    });




    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        //该类型的条目不响应点击
        if (carBrandAdapter.getItemViewType(position) == CarBrandAdapter.VIEW_TYPE_HOT) {

            return;
        }

        // In return mode the caller gets the brand name and id as "car_brand" and "car_id" with
        // RESULT_OK.
        if (isCarModelJump) {
            LogUtils.d("setResult");
            //返回所选品牌
            Intent intent = new Intent();
            intent.putExtra("car_brand", carBrandAdapter.getItem(position).getF_BrandName());
            intent.putExtra("car_id", carBrandAdapter.getItem(position).getF_Id());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Otherwise the same two extras go to CarModelActivity, and this screen finishes so
            // Back skips it.
            Intent intent = new Intent(CarBrandActivity.this, CarModelActivity.class);
            intent.putExtra("car_brand", carBrandAdapter.getItem(position).getF_BrandName());//跳转传品牌的数据
            intent.putExtra("car_id", carBrandAdapter.getItem(position).getF_Id());
            startActivity(intent);
            finish();
        }


    }

    /**
     * Gives StatusAction the layout in which the loading, empty, error and complete states are
     * shown.
     */
    @Override
    public HintLayout getHintLayout() {
        return hlStatusHint;
    }



}
