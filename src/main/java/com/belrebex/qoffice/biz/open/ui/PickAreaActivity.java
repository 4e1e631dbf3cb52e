/*
 * Lets the user drill down a tree of areas read from the area.json asset and returns the final
 * choice to the caller as a result. The JSON is read inside an Observable, parsed into AreaModel
 * lists and shown through an AreaAdapter whose listener is this activity. history keeps each level
 * left behind: showNext pushes the shown list and back pops it. selected ends the screen with
 * RESULT_OK and the "name,code" string under AREA_INFO.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.open.adapter.AreaAdapter;
import com.belrebex.qoffice.biz.open.model.AreaModel;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Stack;

public class PickAreaActivity extends SwipeBackActivity implements AreaAdapter.AreaSelectListener {

    @BindView(R.id.rv_area)
    RecyclerView mRecyclerView;

    public static final String AREA_INFO = "areaInfo";

    private List<AreaModel> areas;

    // Lists shown before the current one, used to go back a level
    private Stack<List<AreaModel>> history = new Stack<>();

    private AreaAdapter adapter;

    public static void startActivity(Activity act, int request) {
        act.startActivityForResult(new Intent(act, PickAreaActivity.class), request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_area);
        ButterKnife.bind(this);
        loadAreas();
    }

    private void loadAreas(){
        // Errors from reading or parsing are dropped; the list then stays empty and back still
        // closes the screen.
        Observable.create(this::readAreaJson)
                .compose(RxTransformers.<String>observeMainTransformer())
                .subscribe(this::parseAreas, PickAreaActivity::ignoreError);
    }

    void readAreaJson(ObservableEmitter<String> emitter) throws Exception {
        StringBuilder sb = new StringBuilder();
        InputStream inputStream = getAssets().open("area.json");
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            // readLine strips the line breaks, which JSON does not need between tokens.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            br.close();
        }
        emitter.onNext(sb.toString());
        emitter.onComplete();
    }

    void parseAreas(String json) throws Exception {
        List<AreaModel> models = JsonUtil.fromJson(json, new TypeToken<List<AreaModel>>() { }.getType());
        // The top-level list is pushed first, and the screen starts one level down at the
        // districts of its first entry. Trace: after loading, history holds [top]; tapping an area
        // with districts pushes the shown list, giving [top, shown]; back pops shown and shows it
        // again; back once more finds one entry and finishes.
        history.push(models);
        if(models != null){
            areas = models.get(0).getDistricts();
        }
        initRecycler();
    }

    static void ignoreError(Throwable e) throws Exception {
    }

    private void initRecycler(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreaAdapter(areas, this);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @OnClick(R.id.icon_back)
    public void back() {
        if(history.size() <= 1){
            finish();
        } else {
            areas = history.pop();
            adapter.setAreas(areas);
        }
    }

    @Override
    public void selected(String areaInfo) {
        Intent i = new Intent();
        i.putExtra(AREA_INFO, areaInfo);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void showNext(List<AreaModel> currentAreas, List<AreaModel> districts) {
        history.push(currentAreas);
        areas = districts;
        adapter.setAreas(areas);
    }
}
