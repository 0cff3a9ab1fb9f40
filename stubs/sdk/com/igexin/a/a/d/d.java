// Stand-in for the Getui SDK's internal base task class com.igexin.a.a.d.d (obfuscated name kept, as
// com.igexin.push.f.a.a extends it): a task of a type, run by a_(), cancelled by f(); z marks it done.
package com.igexin.a.a.d;

public abstract class d {

	/** 任务类型 */
	protected final int type;
	/** 已结束 */
	public boolean z;
	/** 已取消 */
	protected boolean cancelled;

	public d(int type) {
		this.type = type;
	}

	/** 运行 */
	public void a_() throws Exception {
	}

	/** 任务类型号 */
	public abstract int b();

	/** 结束 */
	public abstract void d();

	/** 释放 */
	protected abstract void e();

	/** 取消 */
	public void f() {
		cancelled = true;
	}
}
