-- Tables of the AgentApp stand-in (stubs/server.py); the column names are the app's JSON keys.
CREATE TABLE agents (
    AgentID INTEGER PRIMARY KEY,
    Firstname TEXT NOT NULL, MiddleName TEXT, Lastname TEXT NOT NULL,
    ContactNumber TEXT, Email TEXT, DateOfBirth TEXT,
    Street TEXT, Barangay TEXT, City_Municipality TEXT, Province TEXT,
    Username TEXT NOT NULL UNIQUE, Password TEXT NOT NULL,
    ProfilePicture TEXT, ValidIDFront TEXT, ValidIDBack TEXT
);
CREATE TABLE partners (
    PartnerID INTEGER PRIMARY KEY,
    Firstname TEXT NOT NULL, Lastname TEXT NOT NULL, BusinessName TEXT, ProfilePicture TEXT
);
-- Status: 'active', 'cancel_requested' (awaiting the agent's approval) or 'cancelled'
CREATE TABLE commissions (
    CommissionID INTEGER PRIMARY KEY,
    AgentID INTEGER NOT NULL REFERENCES agents, PartnerID INTEGER NOT NULL REFERENCES partners,
    TransactionNumber TEXT NOT NULL, Amount REAL NOT NULL, Status TEXT NOT NULL
);
CREATE TABLE payments (
    PaymentID INTEGER PRIMARY KEY,
    CommissionID INTEGER NOT NULL REFERENCES commissions, Amount REAL NOT NULL,
    PaymentDate TEXT NOT NULL, PaymentMethod TEXT, ReferenceNumber TEXT, Receipt TEXT
);
