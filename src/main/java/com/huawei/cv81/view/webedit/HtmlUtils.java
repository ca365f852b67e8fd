/*
 * Holds two complete HTML pages for a one-field text dialog, a light one and a dark one with the
 * same markup and script but different CSS colours, plus the MIME type and encoding strings. In
 * each page the confirm button starts disabled, and focusing or typing in the 15-character input
 * enables it only while the value is non-empty. Cancel calls android.cancelBtn() and confirm
 * passes the input's current value to android.confirmBtn(content), so the host must expose a
 * script object named android. The host fills the title, the input and both button labels by
 * calling setDefaultData with five arguments.
 */
package com.huawei.cv81.view.webedit;

/**
 * 工具类
 *
 */

public class HtmlUtils {

    /**
     * MIME type whose charset matches ENCODING and the content-type meta tag inside both HTML
     * pages, so their Chinese text is decoded as UTF-8 whichever page is read. In the pages,
     * setDefaultData hides the title only when isHideTitle is exactly the string 'true'; any other
     * value, including a boolean, shows it. Setting the input value from script fires no input
     * event, so the confirm button keeps its disabled look until the field gains focus or is
     * edited. The enable and disable helpers write inline color and pointer-events styles, which
     * win over the btn_disable class in the markup.
     */
    public static final String MIME_TYPE = "text/html;charset=utf-8";
    /**
     * Encoding name, the same utf-8 that MIME_TYPE and the pages' meta tags declare; all three
     * must change together, or the non-ASCII text in the pages is decoded wrongly. In both pages,
     * touchstart adds btn_bg_press (rounded 20px background) and removes btn_bg_normal, and
     * touchend does the reverse. Neither class is in the initial markup, so a button has no
     * background class until its first touch. The disabled colour #0A59F766 is the normal blue
     * plus an alpha byte: 0x66 is 102, and 102/255 is about 40% opacity.
     */
    public static final String ENCODING = "utf-8";

    /**输入框html字符串
     */
    //浅色模式
    public static final String EDITTEXT_DIALOG_HTML = "<html>\n" +
            "<head>\n" +
            "    <meta content=\"text/html; charset=utf-8\" http-equiv=\"content-type\">\n" +
            "    <title>设置设备名称</title>\n" +
            "    <style type=\"text/css\">\n" +
            "            .dialog_body {\n" +
            "                margin-left: 4px;\n" +
            "                margin-right: 4px;\n" +
            "            }\n" +
            "\n" +
            "            .title {\n" +
            "                margin-top: 4px;\n" +
            "                font-size: 20px;\n" +
            "                -webkit-user-select: none;\n" +
            "            }\n" +
            "\n" +
            "            .input_style {\n" +
            "                margin-top: 14px;\n" +
            "                outline-style: none;\n" +
            "                border: 0px;\n" +
            "                border-radius: 3px;\n" +
            "                padding: 2px;\n" +
            "                caret-color: #0A59F7;\n" +
            "                width: 100%;\n" +
            "                height: 48px;\n" +
            "                font-size: 16px;\n" +
            "            }\n" +
            "\n" +
            "            .h_line {\n" +
            "                border-bottom: 1px solid #333333;\n" +
            "                margin-top: 0px;\n" +
            "            }\n" +
            "\n" +
            "            .btn_box {\n" +
            "                margin-top: 9px;\n" +
            "                padding-bottom: 6px;\n" +
            "                display: flex;\n" +
            "                -webkit-user-select: none;\n" +
            "            }\n" +
            "\n" +
            "            .btn_style {\n" +
            "                font-size: 16px;\n" +
            "                line-height: 40px;\n" +
            "                position: relative;\n" +
            "                display: block;\n" +
            "                overflow: hidden;\n" +
            "                box-sizing: border-box;\n" +
            "                width: 100%;\n" +
            "                height: 40px;\n" +
            "                padding: 0 5px;\n" +
            "                cursor: pointer;\n" +
            "                text-align: center;\n" +
            "                white-space: nowrap;\n" +
            "                text-overflow: ellipsis;\n" +
            "                color: #0A59F7;\n" +
            "                -webkit-box-flex: 1;\n" +
            "                -webkit-tap-highlight-color: rgba(255, 255, 255, 0);\n" +
            "                -webkit-user-select: none;\n" +
            "                -moz-user-focus: none;\n" +
            "                -moz-user-select: none;\n" +
            "            }\n" +
            "            .btn_disable {\n" +
            "                color: #0A59F766;\n" +
            "                pointer-events: none;\n" +
            "            }\n" +
            "\n" +
            "           .btn_bg_normal {\n" +
            "                background: #FFFFFF;\n" +
            "                border-radius: 0px;\n" +
            "           }\n" +
            "\n" +
            "           .btn_bg_press {\n" +
            "                background: #F0F0F0;\n" +
            "                border-radius: 20px;\n" +
            "           }\n" +
            "\n" +
            "            .v_line {\n" +
            "                float: left;\n" +
            "                width: 1px;\n" +
            "                height: 24px;\n" +
            "                margin: 8px auto;\n" +
            "                margin-right: 5px;\n" +
            "                margin-left: 5px;\n" +
            "                border-left: 0.5px solid #00000033;\n" +
            "            }\n" +
            "        </style>\n" +
            "</head>\n" +
            "\n" +
            "<body onload=\"initTouchListener();\">\n" +
            "    <div class=\"dialog_body\">\n" +
            "        <!--  标题  -->\n" +
            "        <div id=\"dialog_title\" class=\"title\"> 设备名称</div>\n" +
            "\n" +
            "        <!--  输入框  -->\n" +
            "        <div>\n" +
            "            <input id=\"dialog_content\" class=\"input_style\" type=\"text\"  maxlength=\"15\" onfocus=\"onInputChange(event)\" oninput=\"onInputChange(event)\" value=\"打印机\"/>\n" +
            "        </div>\n" +
            "\n" +
            "        <!--  横线  -->\n" +
            "        <div class=\"h_line\"></div>\n" +
            "\n" +
            "        <!--  按钮  -->\n" +
            "        <div class=\"btn_box\">\n" +
            "            <div id=\"btn_cancel\" class=\"btn_style\" onclick=\"cancelBtn();\">取消</div>\n" +
            "\n" +
            "            <div class=\"v_line\"></div>\n" +
            "\n" +
            "            <div id=\"btn_confirm\" class=\"btn_style btn_disable\" onclick=\"confirmBtn();\">确定</div>\n" +
            "        </div>\n" +
            "    </div>\n" +
            "</body>\n" +
            "\n" +
            "<script>\n" +
            "        //页面加载完成后执行 注册touch监听\n" +
            "        function initTouchListener() {\n" +
            "            //确定按钮\n" +
            "            touchListener(\"btn_confirm\");\n" +
            "            //取消按钮\n" +
            "            touchListener(\"btn_cancel\");\n" +
            "        }\n" +
            "\n" +
            "        //触摸事件监听\n" +
            "        function touchListener(btnId){\n" +
            "            touchDownListener(btnId);\n" +
            "            touchUpListener(btnId);\n" +
            "        }\n" +
            "\n" +
            "        //触摸事件监听 - 按下\n" +
            "        function touchDownListener(btnId){\n" +
            "            //根据id获取 按钮元素\n" +
            "            var btn = document.getElementById(btnId);\n" +
            "            //触摸事件 - 开始\n" +
            "            btn.addEventListener('touchstart', function(event) {\n" +
            "                //为按钮 添加按下样式\n" +
            "                btn.classList.add(\"btn_bg_press\");\n" +
            "                //为按钮 移除正常样式\n" +
            "                btn.classList.remove(\"btn_bg_normal\");\n" +
            "            }, false);\n" +
            "        }\n" +
            "\n" +
            "        //触摸事件监听 - 抬起\n" +
            "        function touchUpListener(btnId){\n" +
            "            //根据id获取 按钮元素\n" +
            "            var btn = document.getElementById(btnId);\n" +
            "            //触摸事件 - 结束\n" +
            "            btn.addEventListener('touchend', function(event) {\n" +
            "                //为按钮 添加正常样式\n" +
            "                btn.classList.add(\"btn_bg_normal\");\n" +
            "               //为按钮 移除按下样式\n" +
            "                btn.classList.remove(\"btn_bg_press\");\n" +
            "            }, false);\n" +
            "        }\n" +
            "\n" +
            "         //监听输入，如果内容为空，禁止确认按钮点击\n" +
            "        function onInputChange(event){\n" +
            "            var inputStr = event.target.value;\n" +
            "            if(inputStr){\n" +
            "                changeBtnState(\"btn_confirm\").enable();\n" +
            "            } else {\n" +
            "                changeBtnState(\"btn_confirm\").disable();\n" +
            "            }\n" +
            "        }\n" +
            "\n" +
            "        //取消按钮\n" +
            "        function cancelBtn() {\n" +
            "            //调用Android 的方法\n" +
            "            android.cancelBtn();\n" +
            "        }\n" +
            "\n" +
            "        //确认按钮\n" +
            "        function confirmBtn() {\n" +
            "            //获取输入框的内容\n" +
            "            var content = document.getElementById(\"dialog_content\").value;\n" +
            "            //调用Android 的方法，并传递参数\n" +
            "            android.confirmBtn(content);\n" +
            "        }\n" +
            "\n" +
            "        //android 调用 js 参数（是否隐藏dialog标题，默认标题，输入框默认文案，取消按钮文案，确认按钮文案）\n" +
            "        function setDefaultData(isHideTitle, defaultTitle, defaultContent, cancelBtnText, confirmBtnText) {\n" +
            "            //标题显示隐藏\n" +
            "            if (isHideTitle == 'true') {\n" +
            "                document.getElementById(\"dialog_title\").style.visibility = \"hidden\";\n" +
            "            } else{\n" +
            "                document.getElementById(\"dialog_title\").style.visibility = \"visible\";\n" +
            "            }\n" +
            "            //标题文案\n" +
            "            document.getElementById(\"dialog_title\").innerHTML = defaultTitle;\n" +
            "            //输入框默认文案\n" +
            "            document.getElementById(\"dialog_content\").value = defaultContent;\n" +
            "            //取消按钮文案\n" +
            "            document.getElementById(\"btn_cancel\").innerHTML = cancelBtnText;\n" +
            "            //确定按钮文案\n" +
            "            document.getElementById(\"btn_confirm\").innerHTML = confirmBtnText;\n" +
            "        }\n" +
            "\n" +
            "        // 禁用启用封装\n" +
            "        function changeBtnState(btnId){\n" +
            "            var btn = document.getElementById(btnId);\n" +
            "            //新增div禁用点击和启用点击的封装\n" +
            "            btn.disable = function () {\n" +
            "                //带透明度的色值 = 6位色值 + 2位透明度（例：#0A59F7 40%透明度）\n" +
            "                this.style[\"color\"] = \"#0A59F766\";\n" +
            "                this.style[\"pointer-events\"] = \"none\";\n" +
            "            }\n" +
            "            btn.enable = function () {\n" +
            "                this.style[\"color\"] = \"#0A59F7\";\n" +
            "                this.style[\"pointer-events\"] = \"auto\";\n" +
            "            }\n" +
            "            return btn;\n" +
            "        }\n" +
            "    </script>\n" +
            "\n" +
            "</html>";

    //深色模式
    public static final String EDITTEXT_DIALOG_HTML_DARK = "<html>\n" +
            "<head>\n" +
            "    <meta content=\"text/html; charset=utf-8\" http-equiv=\"content-type\">\n" +
            "    <title>设置设备名称</title>\n" +
            "    <style type=\"text/css\">\n" +
            "            .dialog_bg {\n" +
            "               background:#464646;\n" +
            "            }\n" +
            "\n" +
            "            .dialog_body {\n" +
            "                margin-left: 4px;\n" +
            "                margin-right: 4px;\n" +
            "            }\n" +
            "\n" +
            "            .title {\n" +
            "                margin-top: 4px;\n" +
            "                font-size: 20px;\n" +
            "                -webkit-user-select: none;\n" +
            "                color: #FFFFFFDB;\n" +
            "            }\n" +
            "\n" +
            "            .input_style {\n" +
            "                margin-top: 14px;\n" +
            "                outline-style: none;\n" +
            "                border: 0px;\n" +
            "                border-radius: 3px;\n" +
            "                padding: 2px;\n" +
            "                caret-color: #0A59F7;\n" +
            "                width: 100%;\n" +
            "                height: 48px;\n" +
            "                font-size: 16px;\n" +
            "                color: #FFFFFFDB;\n" +
            "                background: #00000000;\n" +
            "            }\n" +
            "\n" +
            "            .h_line {\n" +
            "                border-bottom: 1px solid #FFFFFF33;\n" +
            "                margin-top: 0px;\n" +
            "            }\n" +
            "\n" +
            "            .btn_box {\n" +
            "                margin-top: 9px;\n" +
            "                padding-bottom: 6px;\n" +
            "                display: flex;\n" +
            "                -webkit-user-select: none;\n" +
            "            }\n" +
            "\n" +
            "            .btn_style {\n" +
            "                font-size: 16px;\n" +
            "                line-height: 40px;\n" +
            "                position: relative;\n" +
            "                display: block;\n" +
            "                overflow: hidden;\n" +
            "                box-sizing: border-box;\n" +
            "                width: 100%;\n" +
            "                height: 40px;\n" +
            "                padding: 0 5px;\n" +
            "                cursor: pointer;\n" +
            "                text-align: center;\n" +
            "                white-space: nowrap;\n" +
            "                text-overflow: ellipsis;\n" +
            "                color: #0A59F7;\n" +
            "                -webkit-box-flex: 1;\n" +
            "                -webkit-tap-highlight-color: rgba(255, 255, 255, 0);\n" +
            "                -webkit-user-select: none;\n" +
            "                -moz-user-focus: none;\n" +
            "                -moz-user-select: none;\n" +
            "            }\n" +
            "            .btn_disable {\n" +
            "                color: #0A59F766;\n" +
            "                pointer-events: none;\n" +
            "            }\n" +
            "\n" +
            "           .btn_bg_normal {\n" +
            "                background: #00000000;\n" +
            "                border-radius: 0px;\n" +
            "           }\n" +
            "\n" +
            "           .btn_bg_press {\n" +
            "                background: #FFFFFF1A;\n" +
            "                border-radius: 20px;\n" +
            "           }\n" +
            "\n" +
            "            .v_line {\n" +
            "                float: left;\n" +
            "                width: 1px;\n" +
            "                height: 24px;\n" +
            "                margin: 8px auto;\n" +
            "                margin-right: 5px;\n" +
            "                margin-left: 5px;\n" +
            "                border-left: 0.5px solid #00000033;\n" +
            "            }\n" +
            "\n" +
            "    </style>\n" +
            "</head>\n" +
            "\n" +
            "<body onload=\"initTouchListener();\">\n" +
            "<div class=\"dialog_body\">\n" +
            "    <!--  标题  -->\n" +
            "    <div id=\"dialog_title\" class=\"title\"> 设备名称</div>\n" +
            "\n" +
            "    <!--  输入框  -->\n" +
            "    <div>\n" +
            "        <input id=\"dialog_content\" class=\"input_style\" type=\"text\" maxlength=\"15\"\n" +
            "               onfocus=\"onInputChange(event)\" oninput=\"onInputChange(event)\" value=\"打印机\"/>\n" +
            "    </div>\n" +
            "\n" +
            "    <!--  横线  -->\n" +
            "    <div class=\"h_line\"></div>\n" +
            "\n" +
            "    <!--  按钮  -->\n" +
            "    <div class=\"btn_box\">\n" +
            "        <div id=\"btn_cancel\" class=\"btn_style\" onclick=\"cancelBtn();\">取消</div>\n" +
            "\n" +
            "        <div class=\"v_line\"></div>\n" +
            "\n" +
            "        <div id=\"btn_confirm\" class=\"btn_style btn_disable\" onclick=\"confirmBtn();\">确定</div>\n" +
            "    </div>\n" +
            "</div>\n" +
            "</body>\n" +
            "\n" +
            "<script>\n" +
            "        //页面加载完成后执行 注册touch监听\n" +
            "        function initTouchListener() {\n" +
            "            //确定按钮\n" +
            "            touchListener(\"btn_confirm\");\n" +
            "            //取消按钮\n" +
            "            touchListener(\"btn_cancel\");\n" +
            "        }\n" +
            "\n" +
            "        //触摸事件监听\n" +
            "        function touchListener(btnId){\n" +
            "            touchDownListener(btnId);\n" +
            "            touchUpListener(btnId);\n" +
            "        }\n" +
            "\n" +
            "        //触摸事件监听 - 按下\n" +
            "        function touchDownListener(btnId){\n" +
            "            //根据id获取 按钮元素\n" +
            "            var btn = document.getElementById(btnId);\n" +
            "            //触摸事件 - 开始\n" +
            "            btn.addEventListener('touchstart', function(event) {\n" +
            "                //为按钮 添加按下样式\n" +
            "                btn.classList.add(\"btn_bg_press\");\n" +
            "                //为按钮 移除正常样式\n" +
            "                btn.classList.remove(\"btn_bg_normal\");\n" +
            "            }, false);\n" +
            "        }\n" +
            "\n" +
            "        //触摸事件监听 - 抬起\n" +
            "        function touchUpListener(btnId){\n" +
            "            //根据id获取 按钮元素\n" +
            "            var btn = document.getElementById(btnId);\n" +
            "            //触摸事件 - 结束\n" +
            "            btn.addEventListener('touchend', function(event) {\n" +
            "                //为按钮 添加正常样式\n" +
            "                btn.classList.add(\"btn_bg_normal\");\n" +
            "               //为按钮 移除按下样式\n" +
            "                btn.classList.remove(\"btn_bg_press\");\n" +
            "            }, false);\n" +
            "        }\n" +
            "\n" +
            "         //监听输入，如果内容为空，禁止确认按钮点击\n" +
            "        function onInputChange(event){\n" +
            "            var inputStr = event.target.value;\n" +
            "            if(inputStr){\n" +
            "                changeBtnState(\"btn_confirm\").enable();\n" +
            "            } else {\n" +
            "                changeBtnState(\"btn_confirm\").disable();\n" +
            "            }\n" +
            "        }\n" +
            "\n" +
            "        //取消按钮\n" +
            "        function cancelBtn() {\n" +
            "            //调用Android 的方法\n" +
            "            android.cancelBtn();\n" +
            "        }\n" +
            "\n" +
            "        //确认按钮\n" +
            "        function confirmBtn() {\n" +
            "            //获取输入框的内容\n" +
            "            var content = document.getElementById(\"dialog_content\").value;\n" +
            "            //调用Android 的方法，并传递参数\n" +
            "            android.confirmBtn(content);\n" +
            "        }\n" +
            "\n" +
            "        //android 调用 js 参数（是否隐藏dialog标题，默认标题，输入框默认文案，取消按钮文案，确认按钮文案）\n" +
            "        function setDefaultData(isHideTitle, defaultTitle, defaultContent, cancelBtnText, confirmBtnText) {\n" +
            "            //标题显示隐藏\n" +
            "            if (isHideTitle == 'true') {\n" +
            "                document.getElementById(\"dialog_title\").style.visibility = \"hidden\";\n" +
            "            } else{\n" +
            "                document.getElementById(\"dialog_title\").style.visibility = \"visible\";\n" +
            "            }\n" +
            "            //标题文案\n" +
            "            document.getElementById(\"dialog_title\").innerHTML = defaultTitle;\n" +
            "            //输入框默认文案\n" +
            "            document.getElementById(\"dialog_content\").value = defaultContent;\n" +
            "            //取消按钮文案\n" +
            "            document.getElementById(\"btn_cancel\").innerHTML = cancelBtnText;\n" +
            "            //确定按钮文案\n" +
            "            document.getElementById(\"btn_confirm\").innerHTML = confirmBtnText;\n" +
            "        }\n" +
            "\n" +
            "        // 禁用启用封装\n" +
            "        function changeBtnState(btnId){\n" +
            "            var btn = document.getElementById(btnId);\n" +
            "            //新增div禁用点击和启用点击的封装\n" +
            "            btn.disable = function () {\n" +
            "                //带透明度的色值 = 6位色值 + 2位透明度（例：#0A59F7 40%透明度）\n" +
            "                this.style[\"color\"] = \"#0A59F766\";\n" +
            "                this.style[\"pointer-events\"] = \"none\";\n" +
            "            }\n" +
            "            btn.enable = function () {\n" +
            "                this.style[\"color\"] = \"#0A59F7\";\n" +
            "                this.style[\"pointer-events\"] = \"auto\";\n" +
            "            }\n" +
            "            return btn;\n" +
            "        }\n" +
            "\n" +
            "</script>\n" +
            "\n" +
            "</html>";

}
