/*
 * Carries the data of one message being forwarded: a numeric type, text content, two flags,
 * optional file paths, and payload fields for each supported message kind. initExtra fills it from
 * a type code and a JSON extra string. The Parcel constructor and writeToParcel move it between
 * Android components. The type code picks which payload field is filled, and the switches in
 * initExtra and the Parcel constructor map the same codes to the same fields. Codes with no case
 * leave every payload null. writeToParcel writes type, content and the flags first, then paths
 * when isOutSide is set, then each non-null payload in a fixed field order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.DensityUtil;

/**
 * 类描述：转发参数实体类
 */
public class ForwardMessageVo implements Parcelable {
    /**
     * Message type code that selects the payload field; for example 2 picks picture, and 8, 10 and
     * 18 all share assistant.
     */
    private int type;
    private String content;
    /**
     * Parcelled as an int, 1 for true and 0 for false.
     */
    private boolean isBida;
    /**
     * When true, paths is written to and read from the parcel. It is set only through setOutSide
     * or the Parcel constructor, and initExtra leaves it unchanged.
     */
    private boolean isOutSide;

    /**
     * Payload fields. initExtra and the Parcel constructor each fill only the one matching type,
     * and leave the others as they were.
     */
    private PictureVo picture;
    private AudioVo audio;
    private DiskVo disk;
    private ImVoteVo vote;
    private CardVo card;
    private AssistantVo assistant;
    private SmileVo smile;
    private String[] paths;
    private MailVo mailVo;
    private ImScheduleVo scheduleVo;
    private MultiImageTxtVo multiImageTxtVo;
    private OpenVo openVo;
    private LogVo logVo;
    private StepVo stepVo;
    private PositionVo positionVo;
    private ImTrailVo trailVo;
    private CustomSmileVo customSmileVo;

    /**
     * Leaves every field at its default; fill it through initExtra or the setters before
     * parcelling.
     */
    public ForwardMessageVo() {
    }

    /**
     * Reads in the order writeToParcel writes: type, content, isBida and isOutSide as ints, paths
     * only when isOutSide, then one payload chosen by type. For example, a parcel with type 6
     * reads an ImVoteVo next, and a type with no case reads nothing more.
     */
    public ForwardMessageVo(Parcel in) {
        type = in.readInt();
        content = in.readString();
        // Any stored value other than 1 reads as false.
        isBida = (in.readInt() == 1);
        isOutSide = (in.readInt() == 1);
        if (isOutSide) {
            paths = in.createStringArray();
        }
        // 按消息类型读取对应的附加数据
        switch (type) {
            // Only the payload matching type is read back. Each payload class reads its own fields
            // from the current parcel position, so a round trip lines up when the writer's only
            // non-null payload is the one for type.
            case 29:
                trailVo = new ImTrailVo(in);
                break;
            case 30:
                customSmileVo = new CustomSmileVo(in);
                break;
            case 2:
                picture = new PictureVo(in);
                break;
            case 12:
                smile = new SmileVo(in);
                break;
            case 3:
                audio = new AudioVo(in);
                break;
            case 7:
                card = new CardVo(in);
                break;
            case 6:
                vote = new ImVoteVo(in);
                break;
            case 5:
                disk = new DiskVo(in);
                break;
            // Codes 8, 10 and 18 share the assistant payload and read the same class.
            case 8:
            case 10:
            case 18:
                assistant = new AssistantVo(in);
                break;
            case 16: // 邮件
                mailVo = new MailVo(in);
                break;
            case 17: // 会议邀约
            // Codes 17 and 27 share the schedule payload.
            case 27:
                scheduleVo = new ImScheduleVo(in);
                break;
            case 19:
                multiImageTxtVo = new MultiImageTxtVo(in);
                break;
            case 21:
                openVo = new OpenVo(in);
                break;
            case 22:
                logVo = new LogVo(in);
                break;
            case 24:
                stepVo = new StepVo(in);
                break;
            case 26:
                positionVo = new PositionVo(in);
                break;
            // Codes with no case carry no payload here, and every payload field stays null.
            default:
                break;
        }

    }

    /**
     * Sets type, content and isBida, then parses extra as JSON into the payload field for type
     * through DensityUtil.fromJson. Other payload fields are not cleared, so calling it again with
     * a different type leaves the earlier payload in place. Example: type 5 with a disk JSON
     * string fills disk only.
     */
    public void initExtra(int type, String content, String extra, boolean isBida) {
        this.type = type;
        this.content = content;
        this.isBida = isBida;

        // 按消息类型解析对应的附加数据
        switch (type) {
            case 29:
                trailVo = DensityUtil.fromJson(extra, ImTrailVo.class);
                break;
            case 30:
                customSmileVo = DensityUtil.fromJson(extra, CustomSmileVo.class);
                break;
            case 2:
                picture = DensityUtil.fromJson(extra, PictureVo.class);
                break;
            case 12:
                smile = DensityUtil.fromJson(extra, SmileVo.class);
                break;
            case 3:
                audio = DensityUtil.fromJson(extra, AudioVo.class);
                break;
            case 7:
                card = DensityUtil.fromJson(extra, CardVo.class);
                break;
            case 6:
                vote = DensityUtil.fromJson(extra, ImVoteVo.class);
                break;
            case 5:
                disk = DensityUtil.fromJson(extra, DiskVo.class);
                break;
            case 8:
            case 10:
            case 18:
                assistant = DensityUtil.fromJson(extra, AssistantVo.class);
                break;
            case 16: //邮件
                mailVo = DensityUtil.fromJson(extra, MailVo.class);
                break;
            case 17://会议邀约
            case 27:
                scheduleVo = DensityUtil.fromJson(extra, ImScheduleVo.class);
                break;
            case 19:
                multiImageTxtVo = DensityUtil.fromJson(extra, MultiImageTxtVo.class);
                break;
            case 21:
                openVo = DensityUtil.fromJson(extra, OpenVo.class);
                break;
            case 22:
                logVo = DensityUtil.fromJson(extra, LogVo.class);
                break;
            case 24:
                stepVo = DensityUtil.fromJson(extra, StepVo.class);
                break;
            case 26:
                positionVo = DensityUtil.fromJson(extra, PositionVo.class);
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0, meaning the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        // Booleans go out as ints 1 or 0, matching the reader's comparison with 1.
        dest.writeInt(isBida ? 1 : 0);
        dest.writeInt(isOutSide ? 1 : 0);
        // The paths array (possibly null) is written only when isOutSide is 1, and the reader takes
        // it only then.
        if (isOutSide) {
            dest.writeStringArray(paths);
        }
        // Payloads follow in field declaration order, not in the order of the reader's switch. Any
        // non-null payload is written whatever type is, while the reader takes only the one for
        // type.
        if (picture != null) {
            picture.writeToParcel(dest, flags);
        }
        if (audio != null) {
            audio.writeToParcel(dest, flags);
        }
        if (disk != null) {
            disk.writeToParcel(dest, flags);
        }
        if (vote != null) {
            vote.writeToParcel(dest, flags);
        }
        if (card != null) {
            card.writeToParcel(dest, flags);
        }
        if (assistant != null) {
            assistant.writeToParcel(dest, flags);
        }
        if (smile != null) {
            smile.writeToParcel(dest, flags);
        }
        if (mailVo != null) {
            mailVo.writeToParcel(dest, flags);
        }
        if (scheduleVo != null) {
            scheduleVo.writeToParcel(dest, flags);
        }
        if (multiImageTxtVo != null) {
            multiImageTxtVo.writeToParcel(dest, flags);
        }
        if (openVo != null) {
            openVo.writeToParcel(dest, flags);
        }
        if (logVo != null) {

            logVo.writeToParcel(dest, flags);
        }
        if (stepVo != null) {
            stepVo.writeToParcel(dest, flags);
        }
        if (positionVo != null) {
            positionVo.writeToParcel(dest, flags);
        }
        if (trailVo != null) {
            trailVo.writeToParcel(dest, flags);
        }
        if (customSmileVo != null) {
            customSmileVo.writeToParcel(dest, flags);
        }
    }

    /**
     * Android looks up this static field by name to rebuild instances, and createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ForwardMessageVo> CREATOR = new Parcelable.Creator<ForwardMessageVo>() {

        @Override
        public ForwardMessageVo createFromParcel(Parcel source) {
            return new ForwardMessageVo(source);
        }

        @Override
        public ForwardMessageVo[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new ForwardMessageVo[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PictureVo getPicture() {
        return picture;
    }

    public void setPicture(PictureVo picture) {
        this.picture = picture;
    }

    public AudioVo getAudio() {
        return audio;
    }

    public void setAudio(AudioVo audio) {
        this.audio = audio;
    }

    public DiskVo getDisk() {
        return disk;
    }

    public void setDisk(DiskVo disk) {
        this.disk = disk;
    }

    public ImVoteVo getVote() {
        return vote;
    }

    public void setVote(ImVoteVo vote) {
        this.vote = vote;
    }

    public CardVo getCard() {
        return card;
    }

    public void setCard(CardVo card) {
        this.card = card;
    }

    public AssistantVo getAssistant() {
        return assistant;
    }

    public void setAssistant(AssistantVo assistant) {
        this.assistant = assistant;
    }

    public SmileVo getSmile() {
        return smile;
    }

    public void setSmile(SmileVo smile) {
        this.smile = smile;
    }

    /**
     * Returns the stored array reference itself, so changes by the caller show up here.
     */
    public String[] getPaths() {
        return paths;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    public boolean isOutSide() {
        return isOutSide;
    }

    public void setOutSide(boolean outSide) {
        this.isOutSide = outSide;
    }

    public MailVo getMailVo() {
        return mailVo;
    }

    public void setMailVo(MailVo mailVo) {
        this.mailVo = mailVo;
    }

    public ImScheduleVo getScheduleVo() {
        return scheduleVo;
    }

    public void setScheduleVo(ImScheduleVo scheduleVo) {
        this.scheduleVo = scheduleVo;
    }

    public MultiImageTxtVo getMultiImageTxtVo() {
        return multiImageTxtVo;
    }

    public void setMultiImageTxtVo(MultiImageTxtVo multiImageTxtVo) {
        this.multiImageTxtVo = multiImageTxtVo;
    }

    public OpenVo getOpenVo() {
        return openVo;
    }

    public void setOpenVo(OpenVo openVo) {
        this.openVo = openVo;
    }

    public LogVo getLogVo() {
        return logVo;
    }

    public void setLogVo(LogVo logVo) {
        this.logVo = logVo;
    }

    public StepVo getStepVo() {
        return stepVo;
    }

    public void setStepVo(StepVo stepVo) {
        this.stepVo = stepVo;
    }

    public PositionVo getPositionVo() {
        return positionVo;
    }

    public void setPositionVo(PositionVo positionVo) {
        this.positionVo = positionVo;
    }

    public boolean isBida() {
        return isBida;
    }

    public void setBida(boolean bida) {
        isBida = bida;
    }

    public ImTrailVo getTrailVo() {
        return trailVo;
    }

    public void setTrailVo(ImTrailVo trailVo) {
        this.trailVo = trailVo;
    }

    public CustomSmileVo getCustomSmileVo() {
        return customSmileVo;
    }

    public void setCustomSmileVo(CustomSmileVo customSmileVo) {
        this.customSmileVo = customSmileVo;
    }
}
