package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.Map;

/**
 * Server replacement for the "TeamOrgSrv" facility (TeamOrgSrvClient): teams (organisations of
 * type 2) made in the app and dissolved by their owner.
 *
 * createTeam: the logged-in person and the chosen people (by number; a number nobody registered
 * gets a new person who hasn't used the app) join the new team directly under it; the maker is
 * its admin and owner (roles 0 and 2). Refused with -1 and a text (what CreateTeamPresenter
 * shows) for no name, a maker's number other than the logged-in person's, or fewer than two
 * other people. cancelTeam(orgId, reason): reason is the MD5 of the owner's password, as the
 * dissolve dialog sends it; 704 no such team, 328 not its owner, 308 wrong password.
 */
public class TeamOrgSrvFacility extends Facility {

    static final int REFUSED = -1;
    static final int WRONG_PASSWORD = 308;
    static final int NO_PRIVILEGE = 328;
    static final int NO_RESOURCE = 704;
    static final int ROLE_ADMIN = 0;
    static final int ROLE_OWNER = 2;

    public TeamOrgSrvFacility() {
        super("TeamOrgSrv");
        onLoggedIn("createTeam", this::createTeam);
        onLoggedIn("cancelTeam", this::cancelTeam);
    }

    /** createTeam(team: teamName, mobile, city, enterprise, members by number): orgId, errMsg. */
    private Reply createTeam(Call call) throws PackException {
        Args team = call.args().struct(0);
        String name = team.string(0).trim();
        Store store = call.store();
        synchronized (store) {
            Store.User maker = call.login().user;
            if (name.isEmpty()) {
                return refused("The team needs a name");
            }
            if (!maker.mobile.equals(team.string(1))) {
                return refused("The team is made with the number of the one signed in");
            }
            Map<Object, Object> members = team.map(4);
            int others = 0;
            for (Object mobile : members.keySet()) {
                if (!maker.mobile.equals(Facilities.text(mobile))) {
                    others++;
                }
            }
            if (others < 2) {
                return refused("A team needs at least two other members");
            }
            Store.Org org = store.addTeam(name, team.string(2), team.string(3));
            maker.memberships.add(new Store.Membership(org.id, 0));
            for (Object value : members.values()) {
                Args member = (Args) value;
                String mobile = member.string(1);
                Store.User user = store.userByMobile(mobile);
                if (user == null) {
                    user = store.addUser(member.string(0).trim().isEmpty() ? mobile : member.string(0).trim(), mobile);
                }
                if (user.membership(org.id) == null) {
                    user.memberships.add(new Store.Membership(org.id, 0));
                }
            }
            Store.Admin owner = new Store.Admin();
            owner.orgId = org.id;
            owner.cyUid = maker.cyUid;
            owner.roles.add(ROLE_ADMIN);
            owner.roles.add(ROLE_OWNER);
            owner.createUser = maker.cyUid;
            store.admins.add(owner);
            store.touch(org.id, 0, true);
            return Reply.ok(new Fields().number(org.id).string(""));
        }
    }

    /** cancelTeam(orgId, reason): errMsg. */
    private Reply cancelTeam(Call call) throws PackException {
        long orgId = call.args().number(0);
        Store store = call.store();
        synchronized (store) {
            Store.User user = call.login().user;
            Store.Org team = null;
            for (Store.Org each : store.teams) {
                if (each.id == orgId) {
                    team = each;
                }
            }
            if (team == null || user.membership(orgId) == null) {
                return Reply.status(NO_RESOURCE, new Fields().string("No such team"));
            }
            Store.Admin admin = store.adminOf(orgId, user.cyUid);
            if (admin == null || !admin.roles.contains(ROLE_OWNER)) {
                return Reply.status(NO_PRIVILEGE, new Fields().string("Only the team's owner may dissolve it"));
            }
            if (!user.passwordMd5Matches(call.args().string(1))) {
                return Reply.status(WRONG_PASSWORD, new Fields().string("Wrong password"));
            }
            store.removeTeam(team);
            return Reply.ok(new Fields().string(""));
        }
    }

    private static Reply refused(String message) {
        return Reply.status(REFUSED, new Fields().number(0).string(message));
    }
}
