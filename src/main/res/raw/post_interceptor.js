// Run after each page: reports form submits, ajax calls and link clicks to the app through the
// "interception" interface (JsBridge), so it knows which loads to expect.
(function () {
    if (window.__kgoIntercepting || !window.interception) {
        return;
    }
    window.__kgoIntercepting = true;

    document.addEventListener('submit', function (event) {
        var form = event.target;
        var data = [];
        for (var i = 0; i < form.elements.length; i++) {
            var element = form.elements[i];
            if (element.name) {
                data.push(encodeURIComponent(element.name) + '=' + encodeURIComponent(element.value));
            }
        }
        window.interception.customSubmit(form.action, form.method || 'GET', data.join('&'),
            form.enctype || 'application/x-www-form-urlencoded');
    }, true);

    document.addEventListener('click', function (event) {
        var node = event.target;
        while (node && node.tagName !== 'A') {
            node = node.parentNode;
        }
        if (node && node.href) {
            window.interception.customLinkClick(node.href);
        }
    }, true);

    var open = XMLHttpRequest.prototype.open;
    XMLHttpRequest.prototype.open = function (method, url) {
        window.interception.customAjax(url, method);
        return open.apply(this, arguments);
    };
})();
