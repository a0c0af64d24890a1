package com.fenravo;

/**
 * UI 설정 Interface
 */
public interface ActivityService {

    /**
     * View 초기화
     */
    void initView();

    /**
     * Event 초기화
     */
    void initEvent();
}
