// Stand-in for the com.special event bus of the ad SDK (not the real SDK): no ad layer listens.
package com.special.synthesize.essential;

/** 事件总线：没有广告层订阅，投递的事件不展示任何广告。 */
public final class EventAny {
    private EventAny() {
    }

    /** path 如 "/Irp/Alayer/Main"，type 如 "AD"，data 如 ADInfo；无订阅者，事件即被丢弃。 */
    public static void post(String path, String type, Object data) {
    }
}
