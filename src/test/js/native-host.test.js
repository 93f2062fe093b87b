// Runs assets/native-host.js with a fake AlveRexNative and checks the messages that
// LauncherActivity.onPageMessage reads.
const test = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const vm = require('node:vm');

const script = fs.readFileSync(`${__dirname}/../../main/assets/native-host.js`, 'utf8');

function page(fetch) {
  const messages = [];
  const context = vm.createContext({AlveRexNative: {postMessage: (m) => messages.push(JSON.parse(m))}, fetch, btoa});
  context.window = context;
  vm.runInContext(script, context);
  vm.runInContext(script, context); // a second injection keeps the first host
  return {host: context.AlveRexHost, messages};
}

test('saveUrl sends the file in base64 pieces between save and end', async () => {
  const bytes = Buffer.alloc(3 * 65536 + 10, 7);
  bytes[0] = 255;
  const {host, messages} = page(async (url) => {
    assert.strictEqual(url, 'https://shop.example/f/report.pdf');
    return new Response(new Blob([bytes], {type: 'application/pdf'}));
  });
  await host.saveUrl('https://shop.example/f/report.pdf', 'report.pdf');
  assert.deepStrictEqual(messages.map((m) => m.type), ['save', 'chunk', 'chunk', 'end']);
  const sent = Buffer.concat(messages.slice(1, 3).map((m) => Buffer.from(m.data, 'base64')));
  assert.ok(sent.equals(bytes));
  assert.deepStrictEqual(messages[3], {type: 'end', name: 'report.pdf', mime: 'application/pdf'});
});

test('a failed fetch sends nothing and print sends the html', async () => {
  const {host, messages} = page(async () => new Response('gone', {status: 404}));
  await host.saveUrl('https://shop.example/f/x', 'x');
  host.print('<p>bill</p>');
  assert.deepStrictEqual(messages, [{type: 'print', html: '<p>bill</p>'}]);
});
