#!/usr/bin/env python3
"""Stand-in for the app's PHP backend (http://<any host>/index.php/Home/user/<endpoint>).

Serves every endpoint the app calls, from an in-memory store that starts from seed.json (what an
administrator would enter: a business account, slides, ads, card texts, weather, latest version),
plus the files under files/ (GET /files/<name>) and the uploaded head pictures (GET /upload/<name>).
Its contract is what the app's code sends and reads.

Start:   python3 stubs/backend/server.py                 (127.0.0.1:80, needs root; see stubs/hosts)
         python3 stubs/backend/server.py --port 18080 --host 127.0.0.1
"""
import argparse
import base64
import binascii
import json
import math
import os
import random
import secrets
import tempfile
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES_DIR = os.path.join(HERE, 'files')
UPLOAD_DIR = tempfile.mkdtemp(prefix='thl-backend-upload-')
IMG_HOST = 'http://img.example'
PAGE_SIZE = 10
PREFIX = '/index.php/Home/user/'
USER_FIELDS = ('id', 'username', 'phone', 'sex', 'birthday', 'area', 'address', 'company', 'head_img', 'is_bussiness')
# user_update: field -> (success state, failure state)
UPDATE_CODES = {'username': ('10001', '10002'), 'sex': ('10003', '10004'), 'area': ('10005', '10006'),
                'address': ('10007', '10008'), 'birthday': ('10009', '10010'), 'company': ('10020', '10021')}
STATE_TEXT = {'2': '已分配给%s', '3': '已确认，快递单号：%s', '4': '已取消：%s'}

with open(os.path.join(HERE, 'seed.json'), encoding='utf-8') as f:
    SEED = json.load(f)

lock = threading.Lock()
users = {u['id']: dict(u) for u in SEED['users']}
keys = {}            # user_key -> user id
sms_codes = {}       # phone -> last code sent
addresses = {}       # address id -> AddrBean
orders = {}          # order_sn -> order Item
messages = {}        # message id -> push message
talks = {}           # feedback message_id -> {'user_id', 'contact', 'message_list'}
counters = {'user': max(int(i) for i in users), 'address': 0, 'order': 0, 'message': 0, 'talk': 0}


def next_id(kind):
    counters[kind] += 1
    return str(counters[kind])


def now():
    return str(int(time.time()))


def ok(**fields):
    return dict(state='1', **fields)


def fail(msg, state='0'):
    return {'state': state, 'msg': msg}


def public_user(u):
    return {k: u.get(k, '') for k in USER_FIELDS}


def key_user(p):
    """The user owning user_key, when the id (sent as id or user_id) matches it or is not sent."""
    u = users.get(keys.get(p.get('user_key', '')))
    uid = p.get('id') or p.get('user_id')
    return u if u and (not uid or uid == u['id']) else None


def page(items, p):
    num = max(int(p['num']) if p.get('num', '').isdigit() else 1, 1)
    return str(math.ceil(len(items) / PAGE_SIZE)), items[(num - 1) * PAGE_SIZE:num * PAGE_SIZE]


def push(user_id, order_sn, content):
    """Order notifications: the server writes one whenever an order changes state."""
    if user_id:
        mid = next_id('message')
        messages[mid] = dict(id=mid, user_id=user_id, title='订单通知', order_sn=order_sn,
                             is_check='0', message_time=now(), content=content)


# ---- users ----

def check_phone(p):
    phone = p.get('phone', '')
    if any(u['phone'] == phone for u in users.values()):
        return fail('该手机已经注册过了')
    return ok() if len(phone) == 11 and phone.isdigit() else fail('手机号格式不对')


def send_message(p):
    phone = p.get('phone', '')
    if len(phone) != 11 or not phone.isdigit():
        return fail('手机号格式不对')
    sms_codes[phone] = '%06d' % random.randrange(10 ** 6)
    print('SMS to %s: code %s' % (phone, sms_codes[phone]), flush=True)
    return ok(code=sms_codes[phone])


def code_checked(p):
    """The phone got a code from send_message (and, if the request carries the code, it matches)."""
    sent = sms_codes.get(p.get('phone', ''))
    return sent is not None and p.get('code', sent) == sent


def user_register(p):
    phone, password = p.get('phone', ''), p.get('password', '')
    if not password or check_phone(p)['state'] != '1' or not code_checked(p):
        return fail('注册失败')
    del sms_codes[phone]
    uid = next_id('user')
    users[uid] = dict({k: '' for k in USER_FIELDS}, id=uid, phone=phone, password=password, is_bussiness='0')
    return ok(user_id=uid)


def user_login(p):
    u = next((u for u in users.values() if u['phone'] == p.get('phone', '')), None)
    if u is None:
        return fail('账户不存在')
    if u['password'] != p.get('password', ''):
        return fail('密码错误', '2')
    u['regid'] = p.get('regid', '')
    key = secrets.token_hex(16)
    keys[key] = u['id']
    return ok(user_info=public_user(u), user_key=key)


def user_info(p):
    u = key_user(p)
    return ok(user_info=public_user(u)) if u else fail('请先登录')


def user_update(p):
    u = key_user(p)
    field = next((k for k in UPDATE_CODES if k in p), None)
    if field is None:
        return fail('没有可修改的字段')
    good, bad = UPDATE_CODES[field]
    value = p[field].strip()
    if field == 'birthday':
        try:
            value = int(value)
            value = str(int(value / 1000) if abs(value) > 10 ** 11 else value)   # the app sends milliseconds
        except ValueError:
            value = ''
    if u is None or not value or (field == 'sex' and value not in ('0', '1')):
        return {'state': bad}
    u[field] = value
    return {'state': good, field: value}


def upload_img(p):
    u = key_user(p)
    try:
        data = base64.b64decode(''.join(p.get('img', '').split()), validate=True)
    except (binascii.Error, ValueError):
        data = b''
    if u is None or not data:
        return {'state': '10012', 'msg': '上传失败'}
    name = 'head-%s-%s.%s' % (u['id'], secrets.token_hex(4), 'png' if data[:4] == b'\x89PNG' else 'jpg')
    with open(os.path.join(UPLOAD_DIR, name), 'wb') as out:
        out.write(data)
    u['head_img'] = '%s/upload/%s' % (IMG_HOST, name)
    return {'state': '10011', 'head_img': u['head_img']}


def user_loginout(p):
    for key in [k for k, uid in keys.items() if uid == p.get('user_id')]:
        del keys[key]
    return ok()


def forget_password(p):
    u = next((u for u in users.values() if u['phone'] == p.get('phone', '')), None)
    if u is None or not p.get('password') or not code_checked(p):
        return fail('密码修改失败')
    del sms_codes[u['phone']]
    u['password'] = p['password']
    return {'state': '10017', 'msg': '密码修改成功'}


def check_app_version(p):
    latest = SEED['version']

    def parts(v):
        return [int(x) if x.isdigit() else 0 for x in v.split('.')]
    if parts(p.get('vcode', '')) >= parts(latest['vcode']):
        return {'state': '1', 'type': '0', 'msg': '已经是最新版本', 'vcode': p.get('vcode', '')}
    return {'state': '0', 'type': '1', 'msg': latest['msg'], 'link': latest['link'], 'vcode': latest['vcode']}


# ---- addresses ----

def user_addresses(uid):
    return [a for a in addresses.values() if a['user_id'] == uid]


def add_address(p):
    uid, detail = p.get('user_id', ''), p.get('detail_address', '').strip()
    if uid not in users or not detail:
        return fail('增加地址失败')
    aid = next_id('address')
    addresses[aid] = {'id': aid, 'user_id': uid, 'consignee': p.get('consignee', ''), 'tel': p.get('tel', ''),
                      'province': p.get('province', ''), 'city': p.get('city', ''),
                      'district': p.get('district', ''), 'detail_address': detail,
                      'default': '0' if user_addresses(uid) else '1'}
    return ok(address_id=aid)


def address_list(p):
    u = key_user(p)
    return ok(default_list=user_addresses(u['id'])) if u else fail('请先登录')


def default_address(p):
    u = key_user(p)
    found = [a for a in user_addresses(u['id']) if a['default'] == '1'] if u else []
    return ok(default=found[0]) if found else fail('没有默认地址')


def own_address(p):
    a = addresses.get(p.get('address_id', ''))
    return a if a and a['user_id'] == p.get('user_id') else None


def set_default_address(p):
    a = own_address(p)
    if a is None:
        return fail('设置默认失败')
    for other in user_addresses(a['user_id']):
        other['default'] = '0'
    a['default'] = '1'
    return ok()


def update_default_address(p):
    a, detail = addresses.get(p.get('address_id', '')), p.get('detail_address', '').strip()
    if a is None or not detail:
        return fail('修改失败')
    a['detail_address'] = detail
    return ok()


def delete_address(p):
    a = own_address(p)
    if a is None:
        return fail('删除失败')
    del addresses[a['id']]
    rest = user_addresses(a['user_id'])
    if a['default'] == '1' and rest:
        rest[0]['default'] = '1'
    return ok()


# ---- orders ----

def add_order(p):
    u = users.get(p.get('user_id', ''))
    if u is None or not p.get('address') or not p.get('consignee') or not p.get('phone'):
        return fail('添加订单失败')
    # The business picked by the user (recommend_fast), else the first business account: the
    # administrator's dispatch, done at once.
    biz = users.get(p.get('recommend_fast', '')) or next(
        (b for b in users.values() if b['is_bussiness'] == '1'), None)
    if biz is not None and biz['is_bussiness'] != '1':
        biz = None
    stype = p.get('shipping_type', '')
    cards = SEED['card_list']
    counters['order'] += 1
    sn = time.strftime('%Y%m%d%H%M%S') + '%04d' % counters['order']
    o = {k: p.get(k, '') for k in ('province', 'city', 'district', 'consignee', 'phone', 'height',
                                   'shipping_type', 'address', 'receiving_address')}
    o.update(id=str(counters['order']), order_sn=sn, user_id=u['id'], order_state='1', is_show='0', time=now(),
             express_order_sn='', receiving_province='', receiving_city='', receiving_district='',
             receiving_address=o['receiving_address'] or o['address'],
             card=cards[int(stype) - 1] if stype.isdigit() and 0 < int(stype) <= len(cards) else '',
             recommend_business=p.get('recommend_fast', ''), business_id='', company='', cancel_reason='')
    orders[sn] = o
    if biz is None:
        push(u['id'], sn, '订单%s已提交，等待分配' % sn)
    else:
        o.update(business_id=biz['id'], company=biz['company'], order_state='2')
        push(u['id'], sn, '订单%s%s' % (sn, STATE_TEXT['2'] % biz['company']))
        push(biz['id'], sn, '您有新的订单%s' % sn)
    return ok(order_sn=sn)


def select_orders(p, states, stype=None):
    """The caller's orders (business_id or user_id) in the given states, newest first."""
    owner, oid = ('business_id', p['business_id']) if p.get('business_id') else ('user_id', p.get('user_id'))
    stype = stype or p.get('shipping_type')
    return sorted((o for o in orders.values()
                   if oid and o[owner] == oid and o['order_state'] in states and o['is_show'] == '0'
                   and (not stype or o['shipping_type'] == stype)), key=lambda o: -int(o['id']))


def order_list(states):
    def handler(p):
        total, items = page(select_orders(p, states), p)
        return ok(totalPages=total, order_list=items)
    return handler


def order_count(states, stype=None):
    return lambda p: ok(order_count=str(len(select_orders(p, states, stype))))


def change_state(p, from_states, state, detail, **fields):
    """Moves an open order to its new state and tells its user and its business."""
    o = orders.get(p.get('order_sn') or '')
    if o is None or o['order_state'] not in from_states or o['is_show'] != '0':
        return None
    o.update(order_state=state, **fields)
    text = '订单%s%s' % (o['order_sn'], STATE_TEXT[state] % detail)
    push(o['user_id'], o['order_sn'], text)
    push(o['business_id'], o['order_sn'], text)
    return o


def cancel_order(p):
    o = orders.get(p.get('order_sn', ''))
    if o is None or o['user_id'] != p.get('user_id'):
        return fail('取消订单失败')
    reason = p.get('content', '')
    return ok() if change_state(p, '12', '4', reason or '无', cancel_reason=reason) else fail('取消订单失败')


def comfirm_order_list(p):
    express = p.get('express_order_sn', '').strip()
    done = change_state(p, '12', '3', express or '无', express_order_sn=express)
    return ok() if done else fail('订单确认失败')


def delete_order(p):
    o = orders.get(p.get('order_sn', ''))
    if o is None or o['order_state'] not in ('3', '4') or o['is_show'] != '0':
        return fail('订单删除失败')
    o['is_show'] = '1'
    return ok()


def order_info(p):
    o = orders.get(p.get('order_sn', ''))
    if o is None:
        return fail('订单不存在')
    biz = users.get(o['business_id'])
    return ok(order_info=o, business_info={'company': biz['company'], 'phone': biz['phone']} if biz else None)


# ---- push messages ----

def push_message(p):
    mine = sorted((m for m in messages.values() if m['user_id'] == p.get('user_id')), key=lambda m: -int(m['id']))
    total, items = page(mine, p)
    return ok(totalPages=total, message_list=[{k: v for k, v in m.items() if k != 'user_id'} for m in items])


def check_message(p):
    m = messages.get(p.get('message_id', ''))
    if m is None:
        return fail('消息不存在')
    m['is_check'] = '1'
    return ok()


def push_message_delete(p):
    return ok() if messages.pop(p.get('message_id', ''), None) else fail('删除失败')


# ---- feedback conversation ----

def user_talk(uid):
    return next((t for t in talks.values() if t['user_id'] == uid), None)


def message_add(p):
    uid, text = p.get('user_id', ''), p.get('message', '').strip()
    if uid not in users or not text:
        return fail('留言失败')
    talk = talks.get(p.get('message_id', ''))
    if talk is None or talk['user_id'] != uid:
        talk = user_talk(uid)
    first = talk is None
    if first:
        talk = talks.setdefault(next_id('talk'), {'id': str(counters['talk']), 'user_id': uid, 'contact': {},
                                                  'message_list': []})
    talk['contact'].update({k: p[k] for k in ('qq', 'phone', 'wechat') if p.get(k)})
    talk['message_list'].append({'admin_id': '0', 'message': text, 'time': now()})
    if first:   # the administrator's automatic reply to a new conversation
        talk['message_list'].append({'admin_id': '1', 'message': SEED['feedback_reply'], 'time': now()})
    return ok(message_id=talk['id'])


def user_message(p):
    talk = user_talk(p.get('business_id') or p.get('user_id', ''))
    return ok(message_id=talk['id'], message_list=talk['message_list']) if talk else \
        ok(message_id='0', message_list=[])


# ---- content ----

ENDPOINTS = {
    'check_phone': check_phone, 'send_message': send_message, 'user_register': user_register,
    'user_login': user_login, 'user_info': user_info, 'user_update': user_update, 'upload_img': upload_img,
    'user_loginout': user_loginout, 'forget_password': forget_password, 'check_app_version': check_app_version,
    'add_address': add_address, 'address_list': address_list, 'default_address': default_address,
    'set_default_address': set_default_address, 'update_default_address': update_default_address,
    'delete_address': delete_address,
    'add_order': add_order, 'order_info': order_info, 'cancel_order': cancel_order,
    'comfirm_order_list': comfirm_order_list, 'delete_order': delete_order,
    'unfinished_order_list': order_list('12'), 'uncomfirm_order_list': order_list('12'),
    'history_order_list': order_list('3'), 'cancel_order_list': order_list('45'),
    'unfinished_order_count': order_count('12'), 'uncomfirm_order_count': order_count('12'),
    'uncomfirm_fast_count': order_count('12', '3'), 'history_order_count': order_count('3'),
    'cancel_order_count': order_count('45'),
    'push_message': push_message, 'check_message': check_message, 'push_message_delete': push_message_delete,
    'message_add': message_add, 'user_message': user_message,
    'slide_list': lambda p: ok(slide_list=SEED['slide_list']),
    'ad_list': lambda p: ok(ad_list=SEED['ad_list'].get(p.get('ad_id', ''), [])),
    'get_card_list': lambda p: {'status': 1, 'data': SEED['card_list']},
    'weather': lambda p: ok(**SEED['weather']),
}
CONTENT_TYPES = {'.png': 'image/png', '.jpg': 'image/jpeg', '.apk': 'application/vnd.android.package-archive'}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, status, obj):
        self.send(status, json.dumps(obj, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def handle_request(self, body=b''):
        url = urlsplit(self.path)
        for folder, base in (('/files/', FILES_DIR), ('/upload/', UPLOAD_DIR)):
            name = url.path[len(folder):]
            if url.path.startswith(folder) and '/' not in name and os.path.isfile(os.path.join(base, name)):
                ctype = CONTENT_TYPES.get(os.path.splitext(name)[1], 'application/octet-stream')
                with open(os.path.join(base, name), 'rb') as f:
                    return self.send(200, f.read(), ctype)
        handler = ENDPOINTS.get(url.path[len(PREFIX):]) if url.path.startswith(PREFIX) else None
        if handler is None:
            return self.send_json(404, fail('not found: ' + url.path))
        params = parse_qs(url.query, keep_blank_values=True)
        params.update(parse_qs(body.decode('utf-8', 'replace'), keep_blank_values=True))
        with lock:
            self.send_json(200, handler({k: v[-1] for k, v in params.items()}))

    def do_GET(self):
        self.handle_request()

    def do_POST(self):
        self.handle_request(self.rfile.read(int(self.headers.get('Content-Length') or 0)))


if __name__ == '__main__':
    args = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    args.add_argument('--host', default='127.0.0.1')
    args.add_argument('--port', type=int, default=80)
    opts = args.parse_args()
    print('backend stand-in on http://%s:%d (uploads in %s)' % (opts.host, opts.port, UPLOAD_DIR), flush=True)
    ThreadingHTTPServer((opts.host, opts.port), Handler).serve_forever()
