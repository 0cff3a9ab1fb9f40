/*
 * Maps lifecycle and visibility-hint callbacks onto hooks for subclasses: the first load, reloads,
 * being shown again, the first hide and later hides. ensureLoaded only sets the loaded flag on its
 * first call and calls onReload on later calls, and it is synchronized so two callers cannot both
 * take the first-call path.
 */
package com.fenlazo.market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 定一个懒加载
 */
public class BaseLazyFragment extends Fragment {

  private static final String TAG = BaseLazyFragment.class.getSimpleName();



  private boolean skipFirstResume = true;
  private boolean firstShown = true;
  private boolean firstHidden = true;

  private boolean firstLoaded = false;//用以区分第一次加载


  public synchronized void ensureLoaded() {
    if (firstLoaded) {
      onReload();
    } else {
      firstLoaded = true;
    }
  }

  public void onReload() {
  }

  public void onVisibleAgain() {
  }

  public void onFirstHidden() {
  }

  public void onHidden() {
  }





  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // onActivityCreated and the first visible hint both call ensureLoaded, so whichever of them
    // comes second calls onReload.
    ensureLoaded();
  }

  /**
   * 当前页面不可见时调用
   */
  @Override
  public void onPause() {
    super.onPause();

    if (getUserVisibleHint()) {
      onHidden();
    }
  }

  /**
   * 页面进入页面时调用
   */
  @Override
  public void onResume() {
    super.onResume();

    //第一次onResume不处理
    if (skipFirstResume) {
      skipFirstResume = false;
      return;
    }

    if (getUserVisibleHint()) {
      onVisibleAgain();
    }
  }

  /**
   * 切換页面时调用
   *
   * @param isVisibleToUser
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      if (firstShown) {
        firstShown = false;
        ensureLoaded();
      } else {
        onVisibleAgain();
      }
    } else {
      // Only the first hide goes to onFirstHidden; every later hide goes to onHidden.
      if (firstHidden) {
        firstHidden = false;
        onFirstHidden();
      } else {
        onHidden();
      }
    }
  }




}
