/*
 * Holds one named group of shortcuts together with permission flags, display order, expand state
 * and a kind taken from the TYPE_ constants. The permission flags are stored as ints and read
 * through canEdit, canDelete and canRename. Identity rests on shortCutGroupId alone, so list
 * lookups such as indexOf find an old group for a new one with the same id, whatever its name,
 * contents or flags.
 */
package com.belrebex.qoffice.biz.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShortcutGroup implements Serializable {

	public static final int TYPE_ALL = 0;
	public static final int TYPE_OP = 1;
	public static final int TYPE_TOOL = 2;
	public static final int TYPE_NORMAL = 3;

	private String name;
	private int isRename;
	private int isDelete;
	private int isEdit;
	private ArrayList<Shortcut> shortCuts;
	private int sequence;
	private long shortCutGroupId;
	private int isWhitePanel;

	//分组是否展开
	private boolean isExpand = true;

	/**
	 * Kind of group, compared against the TYPE_ constants; WorkListData finds its common-tools
	 * group by matching TYPE_TOOL here.
	 */
	private int type;

	/**
	 * Only the value 1 counts as allowed; the default 0 and any other value mean not allowed, and
	 * the same rule holds for canDelete and canRename.
	 */
	public boolean canEdit() {
		return 1 == isEdit;
	}

	public boolean canDelete() {
		return 1 == isDelete;
	}

	public boolean canRename() {
		return 1 == isRename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsRename() {
		return isRename;
	}

	public void setIsRename(int isRename) {
		this.isRename = isRename;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public int getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(int isEdit) {
		this.isEdit = isEdit;
	}

	public ArrayList<Shortcut> getShortCuts() {
		return shortCuts;
	}

	public void setShortCuts(ArrayList<Shortcut> shortCuts) {
		this.shortCuts = shortCuts;
	}

	public long getShortCutGroupId() {
		return shortCutGroupId;
	}

	public void setShortCutGroupId(long shortCutGroupId) {
		this.shortCutGroupId = shortCutGroupId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getIsWhitePanel() {
		return isWhitePanel;
	}

	public void setIsWhitePanel(int isWhitePanel) {
		this.isWhitePanel = isWhitePanel;
	}

	public boolean getIsExpand() {
		return isExpand;
	}

	public void setIsExpand(boolean expand) {
		isExpand = expand;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ShortcutGroup that = (ShortcutGroup) o;

		if (shortCutGroupId != that.shortCutGroupId) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits of the id into the low 32 so both halves affect the hash,
		// consistent with equals, which compares only the id.
		return (int) (shortCutGroupId ^ (shortCutGroupId >>> 32));
	}
}
