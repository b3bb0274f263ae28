/*
 * Only declares the calls. How the title and button look is left to each implementing screen, and
 * nothing here checks the colour, icon url or index values.
 */
package unnamed;

import one.library.webview.WebBridge;

/**
 * The title bar of the screen hosting a web page, driven by the page through the JS API.
 */
public interface TitleHost {
    void setTitleText(String title);

    /** color is a hex colour, with or without the leading "#". */
    void setTitleAndColorText(String title, String color);

    /** A click on the button calls the page's JS handler handlerName through webBridge. */
    void setRightBtn(String rightTitle, String rightIconUrl, String rightColor, int index, String handlerName, WebBridge webBridge);

    void clearRightBtn();
}
