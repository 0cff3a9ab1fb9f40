// Stand-in for Google Play services' com.google.android.gms.appindexing.Action, under the obfuscated names the
// caller uses (Builder.a(Thing) = setObject, Builder.b = setActionStatus, Builder.a() = build). Holds its values.
package com.google.android.gms.appindexing;

public class Action {

	public static class Builder {

		private final String type;
		private Thing object;
		private String actionStatus;

		public Builder(String type) {
			this.type = type;
		}

		/** setObject(Thing) */
		public Builder a(Thing object) {
			this.object = object;
			return this;
		}

		/** setActionStatus(String) */
		public Builder b(String actionStatus) {
			this.actionStatus = actionStatus;
			return this;
		}

		/** build() */
		public Action a() {
			return new Action(type, object, actionStatus);
		}
	}

	public final String type;
	public final Thing object;
	public final String actionStatus;

	Action(String type, Thing object, String actionStatus) {
		this.type = type;
		this.object = object;
		this.actionStatus = actionStatus;
	}
}
