package com.scwang.smartrefresh.layout.listener;

/**
 * Stand-in for SmartRefreshLayout's combined listener: both pulls.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
