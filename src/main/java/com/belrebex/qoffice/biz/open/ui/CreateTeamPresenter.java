/*
 * Creates a team remotely and reports the outcome to the bound view. Success passes the new team
 * id, error code -1 passes the exception message, and any other failure passes -1.
 */
package com.belrebex.qoffice.biz.open.ui;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.qoffice.biz.open.team.org.TeamOrgRemote;
import com.belrebex.qoffice.biz.open.team.org.TeamOrgRepository;

public class CreateTeamPresenter extends BasePresenter<CreateTeamView> {

    public void createTeam(OrgTeamInfo orgTeamInfo) {
        // A new repository over a new remote is built on each call, so nothing is shared between
        // calls.
        TeamOrgRepository repository = new TeamOrgRepository(new TeamOrgRemote());
        subscribe(repository.createTeam(orgTeamInfo), new BasePresenter.Callback<Long>() {
            @Override
            public void onSuccess(Long teamId) {
                getView().showData(teamId);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof AceException) {
                    AceException aceException = (AceException) e;
                    // Only code -1 shows the message. Other AceException codes and
                    // non-AceException errors both end in showData(-1L), so -1 is how the view
                    // learns of failure.
                    if (aceException.getCode() == -1) {
                        getView().showError(aceException.getMessage());
                    } else {
                        getView().showData(-1L);
                    }
                } else {
                    getView().showData(-1L);
                }
            }
        });
    }

}
