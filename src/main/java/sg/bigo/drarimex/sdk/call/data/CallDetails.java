/*
 * Describes how a call ended: an end cause that starts as UNKNOWN, plus a failure detail with a
 * code and text, both joined by toString into one log line.
 */
package sg.bigo.drarimex.sdk.call.data;

public class CallDetails {

    public FailureDetail detail = new FailureDetail();
    public CallEndCause endCause = CallEndCause.UNKNOWN;

    public class FailureDetail {
        public int failCode = 0;
        public String failDesc = " no desc ";
        
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Only the code shifted right by eight bits is shown, so a failCode of 0x0203 prints
            // as 2.
            sb.append("failcode:").append(failCode >> 8);
            sb.append(", faildesc:").append(failDesc);
            return sb.toString();
            
        }
    }

    public enum CallEndCause {
        UNKNOWN,
        CANCELED, // 双方主动挂断
        DENIED, // 因拒接电话一方主动挂断
        FAILURE, // 发送呼叫或接收呼叫失败
        HUNG_UP, // 通话成功结束
        NO_ANSWER, // 因无应答方的一方主动挂断
        BUSY;
    }

    public CallDetails() {}

    public FailureDetail getDetail() {
        return detail;
    }

    public String toString(){
        return endCause.toString() + ", " + detail.toString();
    }

}
