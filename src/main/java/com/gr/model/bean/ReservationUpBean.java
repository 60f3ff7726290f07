package com.gr.model.bean;

/**
 * 预约时段的 bean. ReservationTimeMorningGvAdapter keeps a field of this type but reads nothing
 * from it.
 */
public class ReservationUpBean {
}
