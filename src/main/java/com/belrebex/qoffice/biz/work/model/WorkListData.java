/*
 * Holds one snapshot of the work page: a version, a name, a source type of TYPE_LOCAL or
 * TYPE_SERVER, a list of work data and a list of shortcut groups. The common-tools group has no
 * field of its own. It is located inside shortCuts as the first group whose type is
 * ShortcutGroup.TYPE_TOOL, both for reading and for replacing.
 */
package com.belrebex.qoffice.biz.work.model;

import com.belrebex.component.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkListData {

	public static final int TYPE_LOCAL = 1;//本地
	public static final int TYPE_SERVER = 2;//服务器

	private long version;
	private String name;
	private int type;
	private int commonUtilSize = 12;

	private ArrayList<WorkData> data;
	private ArrayList<ShortcutGroup> shortCuts;

	public ArrayList<ShortcutGroup> getShortCuts() {
		return shortCuts;
	}

	public void setShortCuts(ArrayList<ShortcutGroup> shortCuts) {
		this.shortCuts = shortCuts;
	}

	public ArrayList<WorkData> getData() {
		return data;
	}

	public void setData(ArrayList<WorkData> data) {
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCommonUtilSize() {
		return commonUtilSize;
	}

	public void setCommonUtilSize(int commonUtilSize) {
		this.commonUtilSize = commonUtilSize;
	}

	public ShortcutGroup getCommonTools() {
		if (shortCuts == null) {
			return null;
		}
		for (ShortcutGroup group : shortCuts) {
			if (group.getType() == ShortcutGroup.TYPE_TOOL) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Replaces the first TYPE_TOOL group in place, keeping its position in the list. If shortCuts
	 * is null or holds no such group, the list is left unchanged and the argument is dropped.
	 */
	public void setCommonTools(ShortcutGroup group) {
		int toolIndex = -1;
		if (shortCuts != null) {
			int j = 0;
			for (ShortcutGroup existing : shortCuts) {
				if (existing.getType() == ShortcutGroup.TYPE_TOOL) {
					toolIndex = j;
					break;
				}
				j++;
			}
		}
		if (toolIndex != -1) {
			shortCuts.set(toolIndex, group);
		}
	}

	/**
	 * Flattens every group's shortcuts into a new list in group order, skipping any group whose
	 * shortcut list is null or empty. The shortCuts field itself must be non-null when this is
	 * called.
	 */
	public List<Shortcut> getAllShortcuts() {
		List<Shortcut> shortcuts = new ArrayList<>();
		for (ShortcutGroup group : shortCuts) {
			if (!CollectionUtils.isEmpty(group.getShortCuts())) {
				shortcuts.addAll(group.getShortCuts());
			}
		}
		return shortcuts;
	}
}
