-- Seed data of the AgentApp stand-in, loaded fresh at each start.
INSERT INTO agents (AgentID, Firstname, MiddleName, Lastname, ContactNumber, Email, DateOfBirth, Street, Barangay,
                    City_Municipality, Province, Username, Password, ProfilePicture) VALUES
    (1, 'Ana', 'Lim', 'Reyes', '09171234567', 'ana@example.com', '04/12/90', '12 Mabini St.', 'San Roque', 'Marikina', 'Metro Manila', 'ana', 'ana123', 'agent1.png'),
    (2, 'Ben', 'Go', 'Cruz', '09181234567', 'ben@example.com', '09/30/88', '3 Rizal Ave.', 'Poblacion', 'Makati', 'Metro Manila', 'ben', 'ben123', 'agent2.png'),
    (3, 'Carla', 'Uy', 'Tan', '09191234567', 'carla@example.com', '01/05/95', '8 Luna St.', 'Malate', 'Manila', 'Metro Manila', 'carla', 'carla123', 'agent3.png');
INSERT INTO partners (PartnerID, Firstname, Lastname, BusinessName, ProfilePicture) VALUES
    (1, 'Carlo', 'Santos', 'Santos Hardware', 'partner1.png'),
    (2, 'Dina', 'Lopez', 'Lopez Bakery', 'partner2.png'),
    (3, 'Elena', 'Garcia', 'Garcia Pharmacy', 'partner3.png');
INSERT INTO commissions (CommissionID, AgentID, PartnerID, TransactionNumber, Amount, Status) VALUES
    (1, 1, 1, 'TXN-1001', 10000, 'active'),
    (2, 1, 2, 'TXN-1002', 5000, 'active'),
    (3, 1, 3, 'TXN-1003', 3000, 'cancel_requested'),
    (4, 1, 1, 'TXN-1004', 7000, 'cancelled'),
    (5, 2, 1, 'TXN-2001', 8000, 'active'),
    (6, 2, 2, 'TXN-2002', 4000, 'cancel_requested'),
    (7, 3, 3, 'TXN-3001', 6000, 'active'),
    (8, 3, 2, 'TXN-3002', 2000, 'cancel_requested');
INSERT INTO payments (PaymentID, CommissionID, Amount, PaymentDate, PaymentMethod, ReferenceNumber, Receipt) VALUES
    (1, 1, 2500, '2024-03-05', 'GCash', 'REF-5001', 'receipt1.png'),
    (2, 1, 1500, '2024-04-10', 'Bank transfer', 'REF-5002', 'receipt2.png'),
    (3, 2, 5000, '2024-02-20', 'Cash', 'REF-5003', 'receipt3.png'),
    (4, 3, 500, '2024-05-02', 'GCash', 'REF-5004', 'receipt4.png'),
    (5, 4, 1000, '2024-01-15', 'Cash', 'REF-5005', 'receipt5.png'),
    (6, 5, 2000, '2024-06-01', 'Bank transfer', 'REF-5006', 'receipt6.png'),
    (7, 6, 1000, '2024-06-15', 'Cash', 'REF-5007', 'receipt7.png'),
    (8, 7, 3000, '2024-07-01', 'GCash', 'REF-5008', 'receipt8.png');
