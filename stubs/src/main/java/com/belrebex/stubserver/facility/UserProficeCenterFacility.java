package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

/**
 * Server replacement for the "UserProficeCenter" facility (UserProficeCenterClient): the logged-in
 * person's sex (0 unknown, 1, 2), birthday (ms), height (cm) and weight (kg). A value out of range
 * is refused with 701 (PARAM_ERROR). The sex is part of the directory (Store.touch).
 */
public class UserProficeCenterFacility extends Facility {

    static final int PARAM_ERROR = 701;

    public UserProficeCenterFacility() {
        super("UserProficeCenter");
        onLoggedIn("setSex", this::setSex);
        onLoggedIn("setBirthday", this::setBirthday);
        onLoggedIn("setHeight", this::setHeight);
        onLoggedIn("setWeight", this::setWeight);
        onLoggedIn("getBirthdayAndSex", this::getBirthdayAndSex);
        onLoggedIn("getSexAndHW", this::getSexAndHW);
    }

    private Reply setSex(Call call) throws PackException {
        int sex = call.args().integer(0);
        if (sex < 0 || sex > 2) {
            return Reply.status(PARAM_ERROR);
        }
        synchronized (call.store()) {
            Store.User user = call.login().user;
            if (user.sex != sex) {
                user.sex = sex;
                call.store().touch(user, false);
            }
        }
        return Reply.ok();
    }

    private Reply setBirthday(Call call) throws PackException {
        long birthday = call.args().number(0);
        if (birthday < 0 || birthday > System.currentTimeMillis()) {
            return Reply.status(PARAM_ERROR);
        }
        synchronized (call.store()) {
            call.login().user.birthday = birthday;
        }
        return Reply.ok();
    }

    private Reply setHeight(Call call) throws PackException {
        int height = call.args().integer(0);
        if (height <= 0 || height > 300) {
            return Reply.status(PARAM_ERROR);
        }
        synchronized (call.store()) {
            call.login().user.height = height;
        }
        return Reply.ok();
    }

    private Reply setWeight(Call call) throws PackException {
        int weight = call.args().integer(0);
        if (weight <= 0 || weight > 500) {
            return Reply.status(PARAM_ERROR);
        }
        synchronized (call.store()) {
            call.login().user.weight = weight;
        }
        return Reply.ok();
    }

    /** getBirthdayAndSex(): birthday, sex. */
    private Reply getBirthdayAndSex(Call call) {
        synchronized (call.store()) {
            Store.User user = call.login().user;
            return Reply.ok(new Fields().number(user.birthday).number(user.sex));
        }
    }

    /** getSexAndHW(): sex, height, weight. */
    private Reply getSexAndHW(Call call) {
        synchronized (call.store()) {
            Store.User user = call.login().user;
            return Reply.ok(new Fields().number(user.sex).number(user.height).number(user.weight));
        }
    }
}
