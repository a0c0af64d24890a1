/*
 * Names each web API service with its three-digit number string; Main sends S001's "001" as the
 * serviceNumber request parameter.
 */
package com.fenravo;

/**
 * 웹 API호출 인터페이스 enum
 */
public enum ApiServiceEnum {
    S001 ("001"),
    S002 ("002"),
    S003 ("003"),
    S004 ("004"),
    S005 ("005"),
    S006 ("006"),
    S007 ("007"),
    S008 ("008"),
    S009 ("009"),
    S010 ("010"),
    S011 ("011"),
    S012 ("012"),
    E900 ("900")
    ;

    private String serviceNumber;

    ApiServiceEnum(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }
}
