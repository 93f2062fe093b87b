// The page side of the app: window.AlveRexHost, defined once per page and only where the app's
// AlveRexNative listener is. Its JSON messages are read by LauncherActivity.onPageMessage.
(() => {
  if (window.AlveRexHost || !window.AlveRexNative) return;
  const send = (message) => window.AlveRexNative.postMessage(JSON.stringify(message));
  // Bytes per "chunk" message; a multiple of 3, so each piece is base64 on its own.
  const CHUNK = 3 * 65536;
  window.AlveRexHost = {
    async saveUrl(url, name) {
      let started = false;
      try {
        const response = await fetch(url);
        if (!response.ok) throw new Error('HTTP ' + response.status);
        const blob = await response.blob();
        send({type: 'save'});
        started = true;
        for (let i = 0; i < blob.size; i += CHUNK) {
          const bytes = new Uint8Array(await blob.slice(i, i + CHUNK).arrayBuffer());
          let text = '';
          for (const b of bytes) text += String.fromCharCode(b);
          send({type: 'chunk', data: btoa(text)});
        }
        send({type: 'end', name: String(name), mime: blob.type || 'application/octet-stream'});
      } catch (e) {
        if (started) send({type: 'abort'});
      }
    },
    print(html) {
      send({type: 'print', html: String(html)});
    },
  };
})();
