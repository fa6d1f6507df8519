#!/usr/bin/env python3
"""Stand-in for AgentApp's server, for running and testing the app on this machine; not the real backend.

Serves every ApiService call and the photo paths over https on 127.0.0.1:443 (root), from a SQLite
database made fresh from schema.sql and seed.sql at each start; Register, the uploads and
CancelCommission change it. At start it writes, into stubs/run/ (kept out of git):
  hosts      the app's five fixed hosts, localhost and this machine's name, all 127.0.0.1,
             for -Djdk.net.hosts.file
  trust.p12  the self-signed certificate it serves, for -Djavax.net.ssl.trustStore (password changeit)
  photos/    the stored pictures (seeded ones are plain one-colour PNGs)
Usage: python3 stubs/server.py
"""
import email.parser
import email.policy
import json
import os
import shutil
import socket
import sqlite3
import ssl
import struct
import subprocess
import threading
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
RUN = os.path.join(HERE, 'run')
PHOTOS = os.path.join(RUN, 'photos')
HOSTS = ['agent-portal.example', 'api.example', 'portal.example', 'agentportal.example', 'backend.example']
UPLOADS = {'UploadProfilePicture.php': 'ProfilePicture', 'UploadValidIDFront.php': 'ValidIDFront',
           'UploadValidIDBack.php': 'ValidIDBack'}

db = sqlite3.connect(':memory:', check_same_thread=False)
db.row_factory = sqlite3.Row
lock = threading.Lock()


def query(sql, *params):
    with lock:
        return [dict(row) for row in db.execute(sql, params)]


def change(sql, *params):
    with lock:
        cursor = db.execute(sql, params)
        db.commit()
        return cursor


def png(path, rgb):
    """Writes a 32x32 PNG of one colour."""
    rows = b''.join(b'\0' + bytes(rgb) * 32 for _ in range(32))
    chunk = lambda kind, data: struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 32, 32, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def prepare():
    shutil.rmtree(RUN, ignore_errors=True)
    for folder in ['ProfilePicture', 'Receipt'] + list(UPLOADS.values())[1:]:
        os.makedirs(os.path.join(PHOTOS, folder))
    with open(os.path.join(RUN, 'hosts'), 'w') as f:
        f.write('127.0.0.1 %s localhost %s\n' % (' '.join(HOSTS), socket.gethostname()))
    subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-keyout', 'key.pem', '-out', 'cert.pem',
                    '-days', '3650', '-subj', '/CN=' + HOSTS[0], '-addext', 'subjectAltName=' + ','.join('DNS:' + h for h in HOSTS),
                    '-addext', 'basicConstraints=critical,CA:TRUE'], cwd=RUN, check=True, capture_output=True)
    subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stub', '-file', 'cert.pem', '-keystore', 'trust.p12',
                    '-storetype', 'PKCS12', '-storepass', 'changeit'], cwd=RUN, check=True, capture_output=True)
    for name in ('schema.sql', 'seed.sql'):
        with open(os.path.join(HERE, name)) as f:
            db.executescript(f.read())
    for folder, column, table in (('ProfilePicture', 'ProfilePicture', 'agents'), ('ProfilePicture', 'ProfilePicture', 'partners'),
                                  ('Receipt', 'Receipt', 'payments')):
        for i, row in enumerate(query('SELECT %s AS name FROM %s' % (column, table))):
            png(os.path.join(PHOTOS, folder, row['name']), ((70 * i) % 256, 120, 200 - (40 * i) % 200))


# Commission filters shared by the lists and the totals
LIVE = "c.Status <> 'cancelled'"
BALANCE = '(c.Amount - COALESCE((SELECT SUM(p.Amount) FROM payments p WHERE p.CommissionID = c.CommissionID), 0))'
COMMISSION_ROW = ("SELECT pa.Firstname || ' ' || pa.Lastname AS PartnerName, pa.BusinessName AS PartnerBusinessName, "
                  'c.TransactionNumber, c.CommissionID, ' + BALANCE + ' AS Balance, pa.ProfilePicture '
                  'FROM commissions c JOIN partners pa ON pa.PartnerID = c.PartnerID WHERE c.AgentID = ? AND c.Status = ? '
                  'ORDER BY c.CommissionID')


def found(rows, what):
    return (200, rows) if rows else (404, what + ' not found')


def login(q, form):
    return 200, query('SELECT AgentID FROM agents WHERE Username = ? AND Password = ?', q['username'], q['password'])


def validate_account(q, form):
    rows = query('SELECT AgentID FROM agents WHERE (Firstname = ? AND Lastname = ?) OR Email = ? OR ContactNumber = ?',
                 q['firstname'], q['lastname'], q['email'], q['contactNumber'])
    return 200, {'status': 'exist' if rows else 'available'}


def validate_username(q, form):
    rows = query('SELECT AgentID FROM agents WHERE Username = ?', q['username'])
    return 200, {'status': 'exist' if rows else 'available'}


def register(q, form):
    fields = ('Firstname', 'MiddleName', 'Lastname', 'ContactNumber', 'Email', 'DateOfBirth', 'Street', 'Barangay',
              'City_Municipality', 'Province', 'Username', 'Password', 'ValidIDFront', 'ValidIDBack', 'ProfilePicture')
    try:
        cursor = change('INSERT INTO agents (%s) VALUES (%s)' % (', '.join(fields), ', '.join('?' * len(fields))),
                        *(form.get(f, '') for f in fields))
    except sqlite3.IntegrityError:
        return 200, {'success': False, 'partnerID': 0, 'message': 'Username already exists'}
    return 200, {'success': True, 'partnerID': cursor.lastrowid, 'message': 'Registered'}


def dashboard_info(q, form):
    rows = query('SELECT a.Firstname AS AgentFirstName, a.Lastname AS AgentLastName, a.AgentID, a.ProfilePicture, '
                       'COALESCE((SELECT SUM(c.Amount) FROM commissions c WHERE c.AgentID = a.AgentID AND ' + LIVE + '), 0) AS TotalCommission, '
                       'COALESCE((SELECT SUM(p.Amount) FROM payments p JOIN commissions c ON c.CommissionID = p.CommissionID '
                       'WHERE c.AgentID = a.AgentID AND ' + LIVE + '), 0) AS TotalPayment '
                 'FROM agents a WHERE a.AgentID = ?', q['agentID'])
    for row in rows:
        row['Balance'] = row['TotalCommission'] - row['TotalPayment']
    return found(rows, 'Agent')


def paid_transactions(q, form):
    return 200, query("SELECT pa.Firstname || ' ' || pa.Lastname AS PartnerName, pa.BusinessName AS PartnerBusinessName, "
                      'p.Amount, p.ReferenceNumber, c.AgentID, p.PaymentID, pa.ProfilePicture FROM payments p '
                      'JOIN commissions c ON c.CommissionID = p.CommissionID JOIN partners pa ON pa.PartnerID = c.PartnerID '
                      'WHERE c.AgentID = ? AND ' + LIVE + ' ORDER BY p.PaymentID', q['agentID'])


def unpaid_transactions(q, form):
    return 200, query(COMMISSION_ROW, q['agentID'], 'active')


def cancelled_transactions(q, form):
    return 200, query(COMMISSION_ROW, q['agentID'], 'cancel_requested')


def transaction_information(q, form):
    return found(query('SELECT pa.PartnerID, p.PaymentDate, p.Receipt, p.Amount, pa.Firstname AS PartnerFirstname, '
                       'pa.Lastname AS PartnerLastname, p.PaymentMethod, pa.ProfilePicture FROM payments p '
                       'JOIN commissions c ON c.CommissionID = p.CommissionID JOIN partners pa ON pa.PartnerID = c.PartnerID '
                       'WHERE p.PaymentID = ?', q['PaymentID']), 'Payment')


def unpaid_transaction_information(q, form):
    return found(query('SELECT c.Amount AS CommissionAmount, c.CommissionID, c.Amount - ' + BALANCE + ' AS TotalPaidAmount, '
                       + BALANCE + ' AS Balance, (SELECT COUNT(*) FROM payments p WHERE p.CommissionID = c.CommissionID) '
                       'AS NumberOfPayments, pa.Firstname AS PartnerFirstname, pa.Lastname AS PartnerLastname, pa.PartnerID, '
                       'pa.ProfilePicture FROM commissions c JOIN partners pa ON pa.PartnerID = c.PartnerID '
                       'WHERE c.CommissionID = ?', q['commissionID']), 'Commission')


def cancel_commission(q, form):
    cursor = change("UPDATE commissions SET Status = 'cancelled' WHERE CommissionID = ?", q['commissionID'])
    return found({'success': True} if cursor.rowcount else None, 'Commission')


ROUTES = {'Login.php': login, 'ValidateAccount.php': validate_account, 'ValidateUsername.php': validate_username,
          'Register.php': register, 'DashboardInfo.php': dashboard_info, 'PaidTransactions.php': paid_transactions,
          'UnpaidTransactions.php': unpaid_transactions, 'CancelledTransactions.php': cancelled_transactions,
          'TransactionInformation.php': transaction_information,
          'UnpaidTransactionInformation.php': unpaid_transaction_information, 'CancelCommission.php': cancel_commission}


def upload(column, content_type, body):
    message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b'Content-Type: ' + content_type.encode() + b'\r\n\r\n' + body)
    parts = {part.get_param('name', header='content-disposition'): part for part in message.iter_parts()}
    agent_id = parts['partnerID'].get_content().strip()
    if not query('SELECT AgentID FROM agents WHERE AgentID = ?', agent_id):
        return 404, 'Agent not found'
    extension = os.path.splitext(parts['image'].get_filename() or '')[1]
    name = '%s_%s_%d%s' % (column, agent_id, len(os.listdir(os.path.join(PHOTOS, column))) + 1, extension)
    with open(os.path.join(PHOTOS, column, name), 'wb') as f:
        f.write(parts['image'].get_payload(decode=True))
    change('UPDATE agents SET %s = ? WHERE AgentID = ?' % column, name, agent_id)
    return 200, {'success': True, 'file': name}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(b'')

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get('Content-Length', 0))))

    def answer(self, body):
        url = urllib.parse.urlsplit(self.path)
        path = url.path.split('/')
        q = dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True))
        try:
            if path[1:3] == ['public', 'photos'] and len(path) == 5 and path[4] not in ('', '.', '..'):
                with open(os.path.join(PHOTOS, path[3], path[4]), 'rb') as f:
                    return self.send(200, f.read(), 'image/png')
            if path[1:3] == ['public', 'Agent'] and path[3] in ROUTES and len(path) == 4:
                form = dict(urllib.parse.parse_qsl(body.decode(), keep_blank_values=True))
                status, result = ROUTES[path[3]](q, form)
            elif path[1:4] == ['public', 'Agent', 'image'] and len(path) == 5 and path[4] in UPLOADS:
                status, result = upload(UPLOADS[path[4]], self.headers.get('Content-Type', ''), body)
            else:
                status, result = 404, 'No such page'
        except FileNotFoundError:
            status, result = 404, 'No such photo'
        except KeyError as e:
            status, result = 400, 'Missing parameter %s' % e
        if isinstance(result, str):
            self.send(status, result.encode(), 'text/plain')
        else:
            self.send(status, json.dumps(result).encode(), 'application/json')

    def send(self, status, data, content_type):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def get_request(self):
        sock, address = super().get_request()
        return tls.wrap_socket(sock, server_side=True, do_handshake_on_connect=False), address


if __name__ == '__main__':
    prepare()
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(RUN, 'cert.pem'), os.path.join(RUN, 'key.pem'))
    server = Server(('127.0.0.1', 443), Handler)
    print('AgentApp stand-in serving https://{%s}/ on 127.0.0.1:443' % ','.join(HOSTS), flush=True)
    server.serve_forever()
