// 答案页脚本: 页面通过 cordovaNative.exec 调用应用(插件 "Result", 见 res/xml/config.xml),
// 应用通过 $(document).trigger(...)、requestCourseSucc(...)、setUserInfo(...) 通知页面。

function call(action, args) {
  var reply = JSON.parse(cordovaNative.exec('Result', action, JSON.stringify(args || [])));
  return reply.ok ? reply.result : null;
}

// the two calls the app makes on $(document): trigger(name, [data]) and the page's on(name, fn)
function $(target) {
  return {
    on: function (name, fn) {
      target.addEventListener(name, function (e) { fn.apply(null, [e].concat(e.detail || [])); });
      return this;
    },
    trigger: function (name, data) {
      target.dispatchEvent(new CustomEvent(name, { detail: data || [] }));
      return this;
    }
  };
}

var page = { user: {}, state: null, index: 0, bought: false, requested: {} };

function el(tag, text, onclick) {
  var e = document.createElement(tag);
  if (text) e.textContent = text;
  if (onclick) { e.onclick = onclick; }
  return e;
}

function button(text, onclick) {
  var b = el('button', text, onclick);
  document.getElementById('actions').appendChild(b);
  return b;
}

function show(message) {
  document.getElementById('message').textContent = message;
}

function load() {
  page.user = call('buildUserInfo') || {};
  page.state = call('getQuestionState');
  render();
  if (page.state && page.state.machine_answers && page.state.machine_answers.length) {
    call('selectAnswer', [page.index]);  // the answer shown is the one chosen
  }
}

function render() {
  var state = page.state || { status: -1 };
  var content = document.getElementById('content');
  document.getElementById('actions').innerHTML = '';
  content.innerHTML = '';
  var question = state.question || {};
  if (question.image_path) {
    var img = el('img', null, function () { call('showQuestionImage'); });
    img.src = question.image_path.indexOf('/') === 0 ? 'file://' + question.image_path : question.image_path;
    img.className = 'question';
    content.appendChild(img);
  }
  if (state.status === -2) {
    show('没有网络了，检查一下吧！');
    button('重试', load);
    call('showIntegerOnUi', [0]);
    return;
  }
  var answers = state.machine_answers || [];
  if (state.status === -1 || answers.length === 0) {
    show('没有找到答案');
    button('求助', function () { call('requestEvaluation'); });
    call('showIntegerOnUi', [0]);
    return;
  }
  show('');
  page.bought = state[''] === true;
  page.index = state.index >= 0 && state.index < answers.length ? state.index : 0;
  call('showIntegerOnUi', [1]);
  var tabs = el('div');
  tabs.id = 'tabs';
  for (var i = 0; i < answers.length; i++) {
    tabs.appendChild(el('button', '答案' + (i + 1), choose.bind(null, i)));
  }
  content.appendChild(tabs);
  var answer = answers[page.index];
  var body = el('div');
  body.id = 'answer';
  body.innerHTML = '<h3>题目</h3>' + (answer.questionHtml || answer.questionBody || '')
      + '<h3>答案</h3>' + (answer.questionAnswer || '')
      + '<h3>解析</h3>' + (answer.quesitonAnalysis || answer.questionAnalysis || '');
  content.appendChild(body);
  if (answer.audio_url && (page.bought || !answer.audio_gold)) {
    var audio = el('audio');
    audio.id = 'audio';
    audio.controls = true;
    audio.src = answer.audio_url;
    content.appendChild(audio);
    button('评价讲解', function () { call('evaluateAudio', [answer.audio_id]); });
  } else if (answer.audio_id) {
    var price = (answer.audio_gold / 10) + '元';
    button('购买讲解 ' + price, function () {
      call('onPayRequest', [answer.audio_id, 1, false, answer.audio_gold, price]);
    });
  } else if (!page.requested[page.index]) {
    button('请老师讲解', function () { call('showConfirmDialog'); });
  }
  button('纠错', function () { call('showCorrectionDialog'); });
  button('求助', function () { call('requestEvaluation'); });
  if (answer.questionId && page.mode === 'interactive') {
    button('互动', function () { call('openInteractionDetail', [answer.teacherId || '', answer.offerId || '', 1, -1]); });
  }
}

function choose(i) {
  page.index = i;
  call('selectAnswer', [i]);
  render();
}

// 应用的通知
function requestCourseSucc(obj) {
  page.requested[obj.index] = obj.hasQuest;
  page.state = call('getQuestionState');
  render();
  show('已请老师讲解');
}

function setUserInfo(obj) {
  page.user = obj;
}

$(document)
  .on('audioPaid', function () { page.bought = true; page.state[''] = true; render(); show('购买成功'); })
  .on('boardPaid', function () { show('购买成功'); })
  .on('evaluateSuccess', function () { show('评价成功'); })
  .on('helpSuccess', function () { show('已求助老师'); })
  .on('requestTeacherSuccess', function () { show('已请老师讲解'); })
  .on('updateMedia', load)
  .on('mediaPause', function () { var a = document.getElementById('audio'); if (a) a.pause(); })
  .on('playPoint', function (e, point) {
    var a = document.getElementById('audio');
    if (a) { a.currentTime = point.currentTime; if (point.paused) a.pause(); else a.play(); }
  });
