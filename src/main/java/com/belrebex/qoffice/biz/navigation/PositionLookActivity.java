/*
 * Displays a place from a chat message or a favourite. Both start methods build the same intent
 * through createIntent, which copies latitude, longitude, title and address into extras. onCreate
 * reads them back, fills the two text views, and puts a marker and the camera on the point. The
 * MapView receives the activity's create, resume, pause and destroy calls, which it needs in order
 * to run.
 */
package com.belrebex.qoffice.biz.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.uban.R;

/**
 * Shows a place that was sent in a chat or kept in the favourites: its title and address, and a
 * marker on the map.
 */
public class PositionLookActivity extends SwipeBackActivity {

    private MapView mapView;

    public static void startActivity(Context context, PositionMessageVo messageVo) {
        context.startActivity(createIntent(context, messageVo.positionVo));
    }

    /**
     * Started for a result, so the caller's onActivityResult runs with requestCode when this
     * screen closes.
     */
    public static void startActivity(Activity activity, CollectionVo collectionVo, int requestCode) {
        activity.startActivityForResult(createIntent(activity, collectionVo.getPositionVo()), requestCode);
    }

    private static Intent createIntent(Context context, PositionVo positionVo) {
        Intent intent = new Intent(context, PositionLookActivity.class);
        // With no position the intent has no extras: both texts are set to null and so show
        // nothing, and the coordinates fall back to 0, 0.
        if (positionVo != null) {
            intent.putExtra("latitude", positionVo.getLatitude());
            intent.putExtra("longitude", positionVo.getLongitude());
            intent.putExtra("title", positionVo.getTitle());
            intent.putExtra("address", positionVo.getAddress());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_look);
        initBack();
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.location_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.location_address)).setText(intent.getStringExtra("address"));
        LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0D), intent.getDoubleExtra("longitude", 0D));
        mapView = (MapView) findViewById(R.id.map_view);
        // The map view must get onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        mapView.getMap().addMarker(new MarkerOptions().position(latLng));
        mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the map before the activity's own handlers, the reverse of the
        // order used in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
