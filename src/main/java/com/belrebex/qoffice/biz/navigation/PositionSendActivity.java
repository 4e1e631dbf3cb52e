/*
 * Lets the user send their current place in a chat. A one-shot location fix is marked on the map
 * and listed as one entry, which starts selected; tapping a row changes the selection. Send does
 * nothing until a fix has arrived. After that it returns the fix's coordinates, the selected
 * entry's title and address, and the path of a PNG snapshot of the map as RESULT_OK, then
 * finishes.
 */
package com.belrebex.qoffice.biz.navigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.navigation.adapter.PoiSelectAdapter;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the place to send in a chat: the phone is located, the place is listed and marked on the
 * map, and "send" returns its latitude, longitude, title, address and a picture of the map
 * ("path") to the chat.
 */
public class PositionSendActivity extends SwipeBackActivity implements AMapLocationListener {

    private MapView mapView;
    private ListView poiList;
    private AMapLocationClient locationClient;
    private PoiSelectAdapter adapter;
    /**
     * Set by the successful fix and by row taps; together with position it gates sendPosition.
     */
    private PoiItem selectedItem;
    /**
     * The coordinates of the fix; the result always carries these, whichever row is selected.
     */
    private LatLng position;

    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PositionSendActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_send);
        initBack();
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        poiList = (ListView) findViewById(R.id.poi_list);
        findViewById(R.id.send_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPosition();
            }
        });
        locationClient = new AMapLocationClient(getApplicationContext());
        // One-shot mode: the client delivers a single fix and then stops.
        locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A missing or failed fix is dropped without a message; position stays null, so send does
        // nothing.
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        position = new LatLng(location.getLatitude(), location.getLongitude());
        mapView.getMap().clear();
        mapView.getMap().addMarker(new MarkerOptions().position(position));
        mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(position));
        String address = location.getAddress();
        // Example: a fix with an empty district uses the full address as title. With a district,
        // the district becomes the title and the address goes in the snippet.
        String title = TextUtils.isEmpty(location.getDistrict()) ? address : location.getDistrict();
        List<PoiItem> items = new ArrayList<>();
        // The PoiItem id is the coordinates joined by a comma. The title and address stored here
        // come back through getTitle and getSnippet in sendPosition.
        items.add(new PoiItem(location.getLatitude() + "," + location.getLongitude(), title, address));
        selectedItem = items.get(0);
        adapter = new PoiSelectAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row keeps its PoiItem as the tag of its title view; a tag of any other kind
                // leaves the selection unchanged.
                Object item = v.findViewById(R.id.location_title).getTag();
                if (item instanceof PoiItem) {
                    selectedItem = (PoiItem) item;
                    adapter.setSelectedItem(selectedItem);
                    adapter.notifyDataSetChanged();
                }
            }
        }, items);
        poiList.setAdapter(adapter);
    }

    private void sendPosition() {
        if (position == null || selectedItem == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("latitude", position.latitude);
        data.putExtra("longitude", position.longitude);
        data.putExtra("title", selectedItem.getTitle());
        data.putExtra("address", selectedItem.getSnippet());
        // The snapshot is taken on the click, so it shows the map as it looks then; a failed write
        // puts a null path in the result.
        data.putExtra("path", saveMapPicture());
        setResult(RESULT_OK, data);
        finish();
    }

    /** The map as it is shown, saved as a PNG in the cache; null when it can't be written. */
    private String saveMapPicture() {
        // Width and height are at least 1 because createBitmap throws on zero, which a view not
        // yet measured would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mapView.getWidth()), Math.max(1, mapView.getHeight()),
                Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        // The time in milliseconds keeps each snapshot's file name apart from earlier ones in the
        // cache directory.
        File file = new File(getCacheDir(), "position_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            // The bitmap is freed in every case, since by then the bytes are in the file or the
            // write has failed.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stopping and destroying the client here ends location requests together with the screen.
        locationClient.stopLocation();
        locationClient.onDestroy();
        mapView.onDestroy();
        super.onDestroy();
    }
}
