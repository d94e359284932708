// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
package com.huawei.hmf.tasks;

public interface OnFailureListener
{
	public void onFailure( Exception e );
}
