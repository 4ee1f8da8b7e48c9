// Delivers one native result envelope {result, yftechapp_prop_keep_method,
// yftechapp_prop_cancel_callback} to the page callback registered under its id.
(function (callbackId, envelope) {
    var callbacks = window.yftechapp_obj_callbacks || {};
    var callback = callbacks[callbackId];
    if (typeof callback !== 'function') {
        return;
    }
    if (envelope.yftechapp_prop_cancel_callback || !envelope.yftechapp_prop_keep_method) {
        delete callbacks[callbackId];
    }
    if (!envelope.yftechapp_prop_cancel_callback) {
        callback(envelope.result);
    }
})('BRINORIX_JS_CALLBACK_ID', BRINORIX_JS_CALLBACK_RESULT);
