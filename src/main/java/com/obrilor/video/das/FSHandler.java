package com.obrilor.video.das;

import com.obrilor.video.entity.FSBaseEntity;

/**
 * Result of a DAS request, called on the main thread.
 */
public abstract class FSHandler {

	public abstract void onSuccess(SResp sresp);

	public abstract void onFailed(EResp eresp);

	public static class SResp {
		/** NETWORK: a fresh reply; CACHE: the last good reply, handed back when the network failed */
		public enum Type {
			NETWORK, CACHE
		}

		private final FSBaseEntity entity;
		private final Type type;
		private final String url;

		public SResp(FSBaseEntity entity, Type type, String url) {
			this.entity = entity;
			this.type = type;
			this.url = url;
		}

		public FSBaseEntity getEntity() {
			return entity;
		}

		public Type getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}
	}

	public static class EResp {
		private final String url;
		private final int errCode;
		private final int status;
		private final String errMsg;

		/**
		 * @param errCode FSDas.ERR_NETWORK (100), ERR_HTTP or ERR_DATA
		 * @param status  the HTTP status or the reply's retcode, 0 when there is none
		 */
		public EResp(String url, int errCode, int status, String errMsg) {
			this.url = url;
			this.errCode = errCode;
			this.status = status;
			this.errMsg = errMsg;
		}

		public String getUrl() {
			return url;
		}

		public int getErrCode() {
			return errCode;
		}

		public String getErrMsg() {
			return errMsg;
		}
	}
}
