// Stand-in for linkage-recyclerview's BaseGroupedItem (library not served): one row of the grouped list, a header or an item.
package com.kunminx.linkage.bean;

/** A header row ({@code isHeader}, {@code header}, {@code sectionMoney}) or an item row ({@code info}). */
public class BaseGroupedItem<T extends BaseGroupedItem.ItemInfo> {
    public boolean isHeader;
    public String header;
    /** Second line of a header, shown next to its title (e.g. a group's count and amount). */
    public String sectionMoney;
    public T info;

    public BaseGroupedItem(boolean isHeader, String header, String sectionMoney) {
        this.isHeader = isHeader;
        this.header = header;
        this.sectionMoney = sectionMoney;
    }

    public BaseGroupedItem(T info) {
        this.isHeader = false;
        this.info = info;
    }

    /** What an item row shows: its title and the group it belongs to. */
    public static class ItemInfo {
        private String title;
        private String group;
        private String groupMoney;

        public ItemInfo(String title, String group, String groupMoney) {
            this.title = title;
            this.group = group;
            this.groupMoney = groupMoney;
        }

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getGroup() { return group; }
        public void setGroup(String group) { this.group = group; }
        public String getGroupMoney() { return groupMoney; }
    }
}
