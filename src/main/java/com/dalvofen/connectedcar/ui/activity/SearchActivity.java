/*
 * Shows a searchable list of car brands and a history of past picks, and opens CarModelActivity
 * with the chosen brand's id and name. Brands are fetched once from the server into
 * AutoCompleteAdapter, and each change to the query runs the adapter's filter. While the query is
 * empty, the history panel is shown instead of the results. History is kept per account in
 * RecordsDao: picking a result adds a record, and long-pressing a tag or pressing clear-all
 * deletes records. The DAO's change callback reloads up to ten records off the main thread into
 * recordsList and the tag adapter, and onDestroy unregisters that callback before closing the
 * database.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvofen.base.action.HandlerAction;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.db.RecordsDao;
import com.dalvofen.connectedcar.http.bean.CarBrandBean;
import com.dalvofen.connectedcar.model.RecordBean;
import com.dalvofen.connectedcar.ui.adapter.AutoCompleteAdapter;
import com.dalvofen.connectedcar.ui.dialog.MessageDialog;
import com.dalvofen.widget.adapter.TagAdapter;
import com.dalvofen.widget.layout.FlowLayout;
import com.dalvofen.widget.layout.TagFlowLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

public class SearchActivity extends MyActivity implements HandlerAction {

    @BindView(R.id.search_recycler_view)
    RecyclerView searchRecyclerView;
    @BindView(R.id.ll_history_content)
    LinearLayout llHistoryContent;
    @BindView(R.id.edit_query)
    EditText editText;
    @BindView(R.id.iv_clear_search)
    ImageView ivClearSearch;
    @BindView(R.id.iv_arrow)
    ImageView moreArrow;
    @BindView(R.id.fl_search_records)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_history_hint)
    TextView tvHistoryHint;
    @BindView(R.id.clear_all_records)
    ImageView clearAllRecords;

    private AutoCompleteAdapter mAdapter;
    private TagAdapter mRecordsAdapter;
    /**
     * Cap on how many history tags each reload asks the DAO for.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;
    private RecordsDao mRecordsDao;
    /**
     * Replaced by the DAO's list on every reload rather than filled in place, and tag clicks index
     * into whichever list is current.
     */
    private List<RecordBean> recordsList = new ArrayList<>();
    /**
     * Holds the latest history load so onDestroy can dispose it.
     */
    private Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        //初始化搜索结果列表
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AutoCompleteAdapter();
        searchRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A brand with an empty name is not saved to history, but the click still opens the
            // model page.
            CarBrandBean carBrandBean = (CarBrandBean) adapter.getData().get(position);
            //保存搜索记录
            if (!TextUtils.isEmpty(carBrandBean.getF_BrandName())) {
                mRecordsDao.addRecords(carBrandBean.getF_BrandName(), carBrandBean.getF_Id());
            }
            //跳转
            Intent intent = new Intent(this, CarModelActivity.class);
            // Same extra keys as the history tag click, so both paths feed CarModelActivity alike.
            intent.putExtra("car_id", mAdapter.getItem(position).getF_Id());
            intent.putExtra("car_brand", mAdapter.getItem(position).getF_BrandName());
            startActivity(intent);
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query swaps back to the history panel, and any other text filters the
                // brand list and shows the results panel.
                if (s == null) return;
                if (TextUtils.isEmpty(s)) {
                    searchRecyclerView.setVisibility(View.GONE);
                    llHistoryContent.setVisibility(View.VISIBLE);
                } else {
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    llHistoryContent.setVisibility(View.GONE);
                    // The filter reports how many brands matched; on zero, an empty-data view is
                    // inflated against the list's parent without being attached and handed to the
                    // adapter.
                    mAdapter.getFilter().filter(s, resultCount -> {
                        if (resultCount == 0){
                            //无数据
                            mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_data_null, ((ViewGroup) searchRecyclerView.getParent()), false));
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        // The brand request is asynchronous, so starting it before the DAO exists is harmless;
        // mRecordsDao must exist before initRecordsData and before any listener that uses it.
        getAllCarBrand();
        String account = getUserModel().getPhone();
        mRecordsDao = new RecordsDao(this, account);
        //查询10条数据
        initRecordsData();
        // Starts with the empty initial list, and each reload passes the new list in through
        // setData.
        mRecordsAdapter = new TagAdapter<RecordBean>(recordsList) {
            @Override
            public View getView(FlowLayout parent, int position, RecordBean record) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_history_textview, tagFlowLayout, false);
                tv.setText(record.getName());
                return tv;
            }
        };
        tagFlowLayout.setAdapter(mRecordsAdapter);
        //历史记录的点击事件
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(SearchActivity.this, CarModelActivity.class);
                // Tags are built from recordsList in order, so the tag position is also the index
                // into the list.
                intent.putExtra("car_id", recordsList.get(position).getRecoreId());
                intent.putExtra("car_brand", recordsList.get(position).getName());
                startActivity(intent);
            }
        });
        //长按删除历史记录
        tagFlowLayout.setOnLongClickListener((view, position) -> {
            new MessageDialog.Builder(SearchActivity.this)
                    .setTitle("提示")
                    .setMessage("确定要删除该条历史记录？")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(dialog -> {
                        // Deletes by display name, not by record id; the tags are not edited here
                        // and refresh only through the DAO change callback.
                        mRecordsDao.deleteRecord(recordsList.get(position).getName());
                    })
                    .show();
        });
        //动态获取够不够最大行数
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after every layout pass, so the expand arrow shows only while the row limit
                // is on and the tags overflow it.
                boolean isOverFlow = tagFlowLayout.isOverFlow();
                if (tagFlowLayout.isLimit() && isOverFlow) {
                    moreArrow.setVisibility(View.VISIBLE);
                } else {
                    moreArrow.setVisibility(View.GONE);
                }
            }
        });
        //公共增删改查的回调监听
        mRecordsDao.setNotifyDataChanged(() -> initRecordsData());
    }

    private void getAllCarBrand() {
        // The loading dialog opens on subscribe and closes in doFinally on success or error, and
        // RxLife delivers on the main thread and ends the request with the page.
        RxHttp.get("/api/System/Sys/getAllCarBrand")
                .asResponseList(CarBrandBean.class)
                .doOnSubscribe(disposable -> showDialog())
                .doFinally(() -> {
                    hideDialog();
                }).to(RxLife.toMain(this))
                .subscribe(carBrandBeans -> {
                    // An empty server list leaves the adapter's existing data in place.
                    if (carBrandBeans.size() != 0) {
                        mAdapter.setListData(carBrandBeans);
                    }
                }, throwable -> {
                    toast(throwable.getMessage());
                });
    }

    private void initRecordsData() {
        disposable = Observable.create(new ObservableOnSubscribe<List<RecordBean>>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<RecordBean>> emitter) throws Exception {
                // Emits one list of at most DEFAULT_RECORD_NUMBER records from the io thread.
                emitter.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(records -> {
                    // The old list is cleared before the reference moves to the new one, which
                    // setData then hands to the tag adapter.
                    recordsList.clear();
                    recordsList = records;
                    if (mRecordsAdapter != null) {
                        mRecordsAdapter.setData(recordsList);
                        mRecordsAdapter.notifyDataChanged();
                    }
                });
    }

    @OnClick({R.id.iv_arrow, R.id.iv_clear_search, R.id.tv_cancel, R.id.clear_all_records})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                // Lifts the row limit to show every tag; the layout listener then hides the arrow
                // because isLimit is false.
                tagFlowLayout.setLimit(false);
                mRecordsAdapter.notifyDataChanged();
                break;
            case R.id.iv_clear_search:
                editText.setText("");
                break;
            case R.id.clear_all_records:
                new MessageDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定要删除全部历史记录？")
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(dialog -> {
                            // Restores the row limit so that new history starts collapsed again.
                            tagFlowLayout.setLimit(true);
                            mRecordsDao.deleteUsernameAllRecords();
                        })
                        .show();
                break;
            case R.id.tv_cancel:
                // With results showing, Cancel clears the query and returns to history; with
                // history showing, it closes the page.
                if (searchRecyclerView.getVisibility() == View.VISIBLE) {
                    editText.setText("");
                    searchRecyclerView.setVisibility(View.GONE);
                    llHistoryContent.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The callback is removed and the load disposed before the database closes, so no reload
        // reaches a closed DAO.
        mRecordsDao.removeNotifyDataChanged();
        if (disposable != null) {
            disposable.dispose();
        }
        mRecordsDao.closeDatabase();
        super.onDestroy();
    }
}
