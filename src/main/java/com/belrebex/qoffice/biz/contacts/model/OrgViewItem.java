/*
 * One organization-list row: type, title, selected flag and its branch, user or organization.
 */
package com.belrebex.qoffice.biz.contacts.model;

public class OrgViewItem {

    public int type;
    public String title;
    public BranchVo branchVo;
    public UserVo userVo;
    public OrganizationVo organizationVo;
    public boolean isSelected;
}
