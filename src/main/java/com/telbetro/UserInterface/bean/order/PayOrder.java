/*
 * Read-only payment result holding an order id plus prepay_id and code_url strings.
 */
package com.telbetro.UserInterface.bean.order;

public class PayOrder {
    private String orderId;
    private String prepay_id;
    private String code_url;

    public String getOrderId() {
        return orderId;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getCode_url() {
        return code_url;
    }
}
