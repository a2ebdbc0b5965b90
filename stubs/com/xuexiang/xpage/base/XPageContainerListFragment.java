// Stand-in for XPage's XPageContainerListFragment (library not served): a list page whose items lead to other pages.
package com.xuexiang.xpage.base;

/** A list page used as a menu of pages; subclasses fill the list in f0 and open pages in j0. */
public abstract class XPageContainerListFragment extends XPageSimpleListFragment {
}
