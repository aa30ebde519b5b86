/*
 * Records how a call ended, as an end cause that defaults to UNKNOWN plus a FailInfo holding a
 * numeric code and a description, and formats both for logs as "cause, failcode:...,
 * faildesc:...". FailInfo is a non-static inner class, so each one is created through an enclosing
 * CallDetails.
 */
package com.yy.sdk.call.data;

public class CallDetails {
	public CallEndCause cause = CallEndCause.UNKNOWN;
	public FailInfo info = new FailInfo();
	
	public enum CallEndCause {
		UNKNOWN,//未知
		CANCELED,//取消（Caller主动终止）
		DENIED,//挂断（Callee主动终止）
		FAILURE,//失败（网络持续不可用/资源未配成功）
		HUNG_UP,//Callee无响应主动挂断
		NO_ANSWER,//Caller等待无响应
		BUSY//正忙，拨打一方正在别的会话（网络电话或普通电话）
	}
	
	public CallDetails() {
	}
	
	/** 返回调用结束呼叫状态. */
	public CallEndCause getCause() {
		return cause;
	}
	
	/** 返回调用结束详细信息. */
	public FailInfo getInfo() {
		return info;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(cause.toString()).append(", ");
		builder.append(info.toString());
		return builder.toString();
	}

	public class FailInfo {
		public int failCode;
		public String failDesc;
		
		public FailInfo() {
			failDesc = " no desc ";
		}
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			// The code is shifted right by 8 before printing, so the low byte is dropped: a
			// failCode of 0x0305 prints as 3.
			builder.append("failcode:").append((failCode >>8));
			builder.append(", faildesc:").append(failDesc);
			return builder.toString();
		}
	}
}
