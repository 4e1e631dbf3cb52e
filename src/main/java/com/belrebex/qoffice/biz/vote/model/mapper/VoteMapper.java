/*
 * Translates votes four ways: list outlines become stored rows (toEntitys) or list models (toVos),
 * a written vote becomes the VoteBasicInfo sent to create it, and a VoteDetail becomes the model
 * the detail screen shows. The single INSTANCE holds no state, so its methods can be called from
 * anywhere. Options go out through optionToText and come back through textToOption. A picture
 * option therefore survives the round trip as JSON, while a plain option stays readable text.
 */
package com.belrebex.qoffice.biz.vote.model.mapper;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.entity.VoteEntity;
import com.belrebex.protocol.votesrv.VoteBasicInfo;
import com.belrebex.protocol.votesrv.VoteDetail;
import com.belrebex.protocol.votesrv.VoteOutline;
import com.belrebex.protocol.votesrv.VoteParam;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts votes between the screens' models, the VoteSrv records and the stored rows. The server
 * keeps an option as text: its plain text, or for an option with a picture the option as JSON
 * (name and imgUrl).
 */
public class VoteMapper {
    public static final VoteMapper INSTANCE = new VoteMapper();

    public List<VoteUser> toVoteUser(ArrayList<com.belrebex.protocol.votesrv.VoteUser> users) {
        List<VoteUser> vos = new ArrayList<>(users.size());
        for (com.belrebex.protocol.votesrv.VoteUser user : users) {
            VoteUser vo = new VoteUser();
            vo.uid = user.getUid();
            vo.name = user.getName();
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Each outline becomes a row. voteStatus is 1 when an end time is set and already past,
     * otherwise 0, so it reflects the clock at the moment of mapping.
     */
    public List<VoteEntity> toEntitys(ArrayList<VoteOutline> outlines) {
        List<VoteEntity> entities = new ArrayList<>(outlines.size());
        for (VoteOutline outline : outlines) {
            VoteEntity entity = new VoteEntity();
            entity.setVoteId(outline.getVoteId());
            entity.setSubject(outline.getSubject());
            entity.setUserId(outline.getUserId());
            entity.setUserName(outline.getUserName());
            entity.setCreatedTime(outline.getCreateTime());
            entity.setEndTime(outline.getEndTime());
            entity.setUserStatus(outline.getStatus());
            entity.setVoteStatus(outline.getEndTime() != 0 && outline.getEndTime() < System.currentTimeMillis() ? 1 : 0);
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Only the outline fields are filled. Options, attendees and settings keep the VoteVo defaults
     * (for example optCanBeSelected 1, isResultShown true) until a detail is loaded.
     */
    public List<VoteVo> toVos(ArrayList<VoteOutline> outlines) {
        List<VoteVo> vos = new ArrayList<>(outlines.size());
        for (VoteOutline outline : outlines) {
            VoteVo vo = new VoteVo();
            vo.voteId = outline.getVoteId();
            vo.subject = outline.getSubject();
            vo.userId = outline.getUserId();
            vo.userName = outline.getUserName();
            vo.createTime = outline.getCreateTime();
            vo.endTime = outline.getEndTime();
            vo.status = outline.getStatus();
            vos.add(vo);
        }
        return vos;
    }

    public VoteBasicInfo voToVoteBasicInfo(VoteVo vo) {
        VoteBasicInfo info = new VoteBasicInfo();
        // A null subject, and below a null attendee uid or name, is sent as an empty string; a
        // null option list is sent as an empty list.
        info.setSubject(vo.subject == null ? "" : vo.subject);
        ArrayList<String> options = new ArrayList<>();
        if (vo.voteOptions != null) {
            for (VoteOption option : vo.voteOptions) {
                // The order is kept, which matters because the detail gives options their ids by
                // position.
                options.add(optionToText(option));
            }
        }
        info.setVoteOptions(options);
        VoteParam param = new VoteParam();
        param.setEndTime(vo.endTime);
        param.setOptCanBeSelected(vo.optCanBeSelected);
        param.setIsAnonymous(vo.isAnonymous);
        param.setIsResultShown(vo.isResultShown);
        param.setIsRsltShownAtd(vo.isRsltShownAtd);
        param.setIsCreatorIncluded(vo.isCreatorIncluded);
        info.setVoteParam(param);
        ArrayList<com.belrebex.protocol.votesrv.VoteUser> attenders = new ArrayList<>();
        if (vo.attenders != null) {
            for (VoteUser user : vo.attenders) {
                com.belrebex.protocol.votesrv.VoteUser attender = new com.belrebex.protocol.votesrv.VoteUser();
                attender.setUid(user.uid == null ? "" : user.uid);
                attender.setName(user.name == null ? "" : user.name);
                attenders.add(attender);
            }
        }
        info.setAttenders(attenders);
        return info;
    }

    /**
     * The options get ids 1, 2, ... in the server's order, each with its number of votes.
     */
    public VoteVo VoteDetailToVoteVo(VoteDetail detail) {
        VoteVo vo = new VoteVo();
        vo.voteId = detail.getVoteId();
        vo.userId = detail.getUserId();
        vo.userName = detail.getUserName();
        vo.createTime = detail.getCreateTime();
        vo.status = detail.getStatus();
        VoteBasicInfo info = detail.getBasicInfo();
        vo.subject = info.getSubject();
        List<VoteOption> options = new ArrayList<>();
        List<Integer> counts = detail.getOptionCounts();
        // Example: three options with counts [4, 1] give ids 1, 2, 3 and counts 4, 1, 0; a missing
        // or short count list yields 0 for the rest.
        for (int i = 0; i < info.getVoteOptions().size(); i++) {
            VoteOption option = textToOption(info.getVoteOptions().get(i));
            option.optionId = i + 1;
            option.count = counts != null && i < counts.size() ? counts.get(i) : 0;
            // optType becomes 1 as soon as any option carries a picture address, and nothing in
            // the loop sets it back.
            if (option.imgUrl != null && !option.imgUrl.isEmpty()) {
                vo.optType = 1;
            }
            options.add(option);
        }
        vo.voteOptions = options;
        VoteParam param = info.getVoteParam();
        vo.endTime = param.getEndTime();
        vo.optCanBeSelected = param.getOptCanBeSelected();
        vo.isAnonymous = param.getIsAnonymous();
        vo.isResultShown = param.getIsResultShown();
        vo.isRsltShownAtd = param.getIsRsltShownAtd();
        vo.isCreatorIncluded = param.getIsCreatorIncluded();
        vo.attenders = new ArrayList<>(toVoteUser(info.getAttenders()));
        vo.mySelection = new ArrayList<>(detail.getMySelection());
        return vo;
    }

    /**
     * Example: the name "Lunch" without a picture gives "Lunch". With imgUrl set, it gives the
     * JSON of a fresh VoteOption holding only that name and imgUrl.
     */
    static String optionToText(VoteOption option) {
        if (option.imgUrl == null || option.imgUrl.isEmpty()) {
            return option.name == null ? "" : option.name;
        }
        VoteOption stored = new VoteOption();
        stored.name = option.name;
        stored.imgUrl = option.imgUrl;
        return JsonUtil.toJson(stored);
    }

    static VoteOption textToOption(String text) {
        // Only text starting with "{" is tried as JSON. When parsing yields null, the whole text
        // is kept as a plain option name.
        if (text != null && text.startsWith("{")) {
            VoteOption option = JsonUtil.fromJson(text, VoteOption.class);
            if (option != null) {
                return option;
            }
        }
        VoteOption option = new VoteOption();
        option.name = text;
        return option;
    }
}
