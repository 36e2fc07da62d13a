// Renders the result JSON that index.html holds in the variable "result".
(function () {
  var report = document.getElementById('report');

  function add(tag, text, className) {
    var element = document.createElement(tag);
    if (text !== undefined && text !== null) {
      element.textContent = text;
    }
    if (className) {
      element.className = className;
    }
    report.appendChild(element);
    return element;
  }

  function table(title, rows) {
    if (!rows || rows.length === 0) {
      return;
    }
    add('h2', title);
    var t = add('table');
    rows.forEach(function (row) {
      var tr = document.createElement('tr');
      row.forEach(function (cell) {
        var td = document.createElement('td');
        td.textContent = cell === undefined || cell === null ? '' : cell;
        tr.appendChild(td);
      });
      t.appendChild(tr);
    });
  }

  function nameValues(title, items) {
    table(title, (items || []).map(function (item) { return [item.name, item.value]; }));
  }

  add('h1', result.header);
  if (result.title) {
    add('p', result.title);
  }
  if (result.error) {
    add('p', result.error, 'error');
  }
  if (result.score) {
    add('div', result.score, 'score');
  }
  if (result.name) {
    add('h2', result.name);
  }
  if (result.description) {
    add('p', result.description);
  }
  table('Scores', (result.subScores || []).map(function (s) { return [s.name, s.value, s.unit]; }));
  nameValues('Result details', result.resultDetails);
  nameValues('Settings', result.settings);
  nameValues('OpenCL devices', result.openCLs);
  nameValues('General', result.generalInfo);
  nameValues('CPU', result.cpuInfo);
  (result.gpuInfo || []).forEach(function (gpu) { nameValues('GPU ' + gpu.name, gpu.value); });
})();
