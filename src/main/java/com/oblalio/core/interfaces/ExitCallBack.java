package com.oblalio.core.interfaces;

/**
 * 退出游戏回调
 */
public interface ExitCallBack {

    //退出游戏
    void onExitGame();

    //继续游戏
    void onContinueGame();
}
