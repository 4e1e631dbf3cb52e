/*
 * The seed is read once, when the instance is built; each call then filters that same list without
 * changing it, and position is not copied into the BannerInfo results.
 */
package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.djh.BannerInfo;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * Server replacement for the "DjhZhrd" facility's banners (stubserver/djh.json):
 * getBannerList(org, resId, phone, email) answers the organisation's banners at the position
 * resId, all of them when resId is empty; 1004 refuses another organisation.
 */
public class DjhZhrdFacility extends Facility {

    static final int NOT_ALLOWED = 1004;
    static final String SEED = "/stubserver/djh.json";

    private static final class Seed {
        List<Banner> banners = new ArrayList<>();
    }

    private static final class Banner {
        int id;
        String position;
        String title;
        String imgUrl;
        String url;
    }

    private final Seed seed = Seeds.load(SEED, Seed.class);

    public DjhZhrdFacility() {
        super("DjhZhrd");
        onLoggedIn("getBannerList", this::getBannerList);
    }

    private Reply getBannerList(Call call) throws PackException {
        ArrayList<BannerInfo> banners = new ArrayList<>();
        if (call.args().number(0) != call.store().org.id) {
            return Reply.status(NOT_ALLOWED, new Fields().structList(banners));
        }
        String position = call.args().string(1);
        for (Banner banner : seed.banners) {
            if (position.isEmpty() || position.equals(banner.position)) {
                BannerInfo info = new BannerInfo();
                info.setId(banner.id);
                info.setTitle(banner.title);
                info.setImgUrl(banner.imgUrl);
                info.setUrl(banner.url);
                banners.add(info);
            }
        }
        return Reply.ok(new Fields().structList(banners));
    }
}
