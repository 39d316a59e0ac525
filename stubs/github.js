// Stand-in for GitHub on this machine: OAuth sign-in (a plain stand-in), REST and GraphQL over github.json.
const fs = require('fs'), { graphql, buildSchema } = require('graphql'), data = require('./github.json'), tokens = {};
const schema = buildSchema('scalar URI type User { login: String! name: String bio: String avatarUrl: URI! } type Query { user(login: String!): User }');
const user = ({ login }) => data.users[login] && { ...data.users[login], avatarUrl: data.users[login].avatar_url };
const actor = ({ id, login, url, avatar_url }) => ({ id, login, display_login: login, url, avatar_url });

require('https').createServer({ key: fs.readFileSync('run/key.pem'), cert: fs.readFileSync('run/cert.pem') }, (req, res) => {
  let body = '';
  req.on('data', chunk => body += chunk).on('end', async () => {
    const send = (status, json) => res.writeHead(status).end(JSON.stringify(json));
    const login = tokens[req.headers.authorization?.slice(7)], feed = req.url.match(/^\/users\/(\w+)\/received_events/);
    if (req.url == '/login/oauth/access_token') {
      const token = 'gho_' + Math.random().toString(36).slice(2);
      tokens[token] = data.codes[new URLSearchParams(body).get('code')];
      send(200, tokens[token] ? { access_token: token, scope: 'user', token_type: 'bearer' }
        : { error: 'bad_verification_code', error_description: 'The code passed is incorrect or expired.' });
    } else if (!login) send(401, { message: 'Bad credentials' });
    else if (req.url == '/user') send(200, data.users[login]);
    else if (feed) send(200, data.events.filter(e => data.follows[feed[1]]?.includes(e.actor)).map(e => ({ ...e, actor: actor(data.users[e.actor]) })));
    else send(200, await graphql({ schema, source: JSON.parse(body).query, variableValues: JSON.parse(body).variables, rootValue: { user } }));
  });
}).listen(443);
